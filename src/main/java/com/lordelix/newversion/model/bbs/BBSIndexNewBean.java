/*
 * Same shape as BBSIndexBean, except that the posts use BBSArticleListItemBean instead of
 * BBSBrifeInfoBean.
 */
package com.lordelix.newversion.model.bbs;

import java.io.Serializable;
import java.util.ArrayList;

public class BBSIndexNewBean implements Serializable{
	public ArrayList<BBSArticleListItemBean> post_list;
	public AlertMessageBean new_message;//活动弹窗
}
