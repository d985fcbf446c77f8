/*
 * Extends the goods group title with a link to the sign-in rules.
 */
package com.lordelix.newversion.model.signEveryDay;

import com.lordelix.model.signEveryDay.GoodsGroupTitleBean;

public class ADGroupTitleBean extends GoodsGroupTitleBean {

	public String signRuleUrl;//每日签到规则

}
