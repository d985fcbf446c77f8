package com.lordelix.model.personalCenter;

/**
 * 订单统计
 */
public class OrderStatisticsBean {
	/**
	 * Not Serializable; all amounts and counts arrive as strings.
	 */
	public String member_rebate_checked;// 已经返利
	public String member_rebate_uncheck;// 返利未确认
	public String order_onretrun_num;// 未返利
	public String order_retrun_num;// 返利未确认
	public String order_lose_num;// 订单已失效
}
