/*
 * Holds fan or follow entries under the list field.
 */
package com.lordelix.newversion.model.bbs;

import java.util.ArrayList;

public class FansOrFollowsListBean {
	public ArrayList<FansOrFollowsBean> list;//关注或粉丝列表
}
