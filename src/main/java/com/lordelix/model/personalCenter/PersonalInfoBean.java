/*
 * Data for the personal home page: user identity and avatar, balance and rebate totals as strings,
 * counters, order status filters, grouped navigation entries, two config buttons, a notice bar and
 * several string flags.
 */
package com.lordelix.model.personalCenter;

import com.lordelix.model.HotPic;
import com.lordelix.newversion.model.AnnouncementInfoBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 我的主页
 */
public class PersonalInfoBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String avatar;
	public String uid;
	public String user_name;
	public String amount_total;// 会员总余额，余额 + 返利
	public String amount_score_trade;// 会员余额
	public String amount_rebate;// 返利余额
	public String rebate_total;// 累计返利
	public String rebate_wait;// 等待返利
	public String uncheck_order_count;// 未验证订单数
	public String angpow_count;// 幸运红包张数
	public String my_coupons_exchange_count;//兑换券中心
	public String my_gift_exchange_count;//兑换礼品中心
	public ArrayList<OrderDateBean> order_status_list;// 订单筛选状态
	/**
	 * Nested lists: the outer list holds groups, and each inner list holds that group's HotPic
	 * entries in order.
	 */
	public ArrayList<ArrayList<HotPic>> nav_group;
	public HotPic bbs_config;// 论坛按钮
	public HotPic query_order_config;// 订单查询按钮
	public AnnouncementInfo notice;//公告栏
	public String invite_text;//邀请码
	
	public String is_hide_taobao_footprint;//是否隐藏淘宝足迹
	public String allow_order_return_notice;//是否允许返利通知
	
	public String can_change_username;//是否可以更改用户名
	public String member_level;//会员等级
	
	/**
	 * A static nested class, so it needs no PersonalInfoBean instance; it pairs the notice texts
	 * with one jump action.
	 */
	public static class AnnouncementInfo implements Serializable{
		public ArrayList<AnnouncementInfoBean> listdata;//轮播的文本列表
		public HotPic btnaction;//跳转链接
	}
}
