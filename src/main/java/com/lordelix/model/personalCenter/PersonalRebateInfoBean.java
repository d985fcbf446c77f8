/*
 * A four-field subset of the home page totals, all strings, using the same field names as
 * PersonalInfoBean.
 */
package com.lordelix.model.personalCenter;

import java.io.Serializable;

/**
 * 个人首页下的用户基本信息
 */
public class PersonalRebateInfoBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String amount_total;// 会员总余额，余额 + 返利
	public String rebate_total;// 累计返利
	public String rebate_wait;// 返利订单金额（返利中的金额）
	public String uncheck_order_count;// 未验证订单数
}
