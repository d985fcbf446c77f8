/*
 * A list of submitted suggestions, each held as an AdviceInfoBean together with its reply data.
 */
package com.lordelix.model.personalCenter;

import java.util.ArrayList;

/**
 * 我的建议
 */
public class MyAdvicePageBean {
	public ArrayList<AdviceInfoBean> listdata;

	/**
	 * showAll starts false for each new item, so replies open collapsed until something sets it.
	 */
	public static class AdviceInfoBean {
		public String id;
		public String title;
		public String add_time;// 提交建议时间
		public String content;// 建议描述
		public String is_check;// 0客服暂未跟进 1客服已回复
		public String check_content;// 客服回复内容
		public String check_time;// 客服回复时间

		public boolean showAll = false;// 是否显示全部回复
	}
}
