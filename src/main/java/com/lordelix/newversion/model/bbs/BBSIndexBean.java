/*
 * BBS index data that pairs BBSBrifeInfoBean post summaries with an AlertMessageBean.
 */
package com.lordelix.newversion.model.bbs;

import java.io.Serializable;
import java.util.ArrayList;

public class BBSIndexBean implements Serializable{
	public ArrayList<BBSBrifeInfoBean> post_list;
	public AlertMessageBean new_message;//活动弹窗
}
