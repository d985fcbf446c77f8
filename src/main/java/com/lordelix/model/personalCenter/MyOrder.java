/*
 * One page of the order list. It holds the orders themselves and the filter option lists for year,
 * type and status. It also carries a statistics date range with its own type and status filters,
 * plus paging data, ads, a notice action, a string flag and a customer_order entry.
 */
package com.lordelix.model.personalCenter;

import com.lordelix.model.HotPic;
import com.lordelix.model.PageInfoBean;
import com.lordelix.newversion.model.presonalcenter.MyManualInputOrderBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 我的订单
 */
public class MyOrder implements Serializable {
	private static final long serialVersionUID = 1L;

	public ArrayList<OrderItemBean> listdata;
	public ArrayList<OrderDateBean> order_year_list;// 订单筛选时间
	public ArrayList<OrderDateBean> order_type_list;// 订单筛选类型
	public ArrayList<OrderDateBean> order_status_list;// 订单筛选状态
	public String stat_start_date;// 交易返利统计开始日期
	public String stat_end_date;// 交易返利统计结束日期
	public ArrayList<OrderDateBean> stat_order_type_list;// 交易返利统计
	public ArrayList<OrderDateBean> stat_order_status_list;// 分类统计筛选状态
	public PageInfoBean page;
	public ArrayList<HotPic> ads_info;
	public HotPic taobao_order_notice;// 有絮不到可以跳转去淘宝
	public String is_weixin_window;// 有絮链接激活
	
	public MyManualInputOrderBean customer_order;// 跟单用
}
