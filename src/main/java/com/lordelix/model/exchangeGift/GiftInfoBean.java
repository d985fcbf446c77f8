package com.lordelix.model.exchangeGift;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 礼品详情界面的内容
 */
public class GiftInfoBean implements Serializable {

	/**
	 * Every value here, counts, times and flags such as can_exchange and is_expire included, is a
	 * String; only limit_shop is a list. Parse before comparing.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * 礼品名称
	 */
	public String title;
	/**
	 * 礼品原价
	 */
	public String price;
	/**
	 * 所需积分宝数量
	 */
	public String jifenbao;
	/**
	 * 所需G币数量
	 */
	public String score;
	/**
	 * 礼品id
	 */
	public String id;
	/**
	 * 折合积分宝
	 */
	public String jifenbao_discount;
	/**
	 * 活动开始时间
	 */
	public String act_start_time;
	/**
	 * 活动结束时间文本
	 */
	public String act_end_time_str;
	/**
	 * 活动结束时间
	 */
	public String act_end_time;
	/**
	 * 兑换要求
	 */
	public String limit_conditions;
	/**
	 * 限制累计返利
	 */
	public String limit_total_rebate;
	/**
	 * 赠送积分宝
	 */
	public String bonus_points;
	/**
	 * 兑换说明
	 */
	public String notice;
	/**
	 * 图片
	 */
	public String img;
	/**
	 * 备注
	 */
	public String content;
	/**
	 * 贡献分成
	 */
	public String odd_contribute;
	/**
	 * 折扣点数
	 */
	public String discount_rate;
	/**
	 * 兑换数量
	 */
	public String exchanged_num;
	/**
	 * 剩余数量
	 */
	public String total_num;
	/**
	 * 限制兑换
	 */
	public String limit_num;
	/**
	 * 限制兑换期
	 */
	public String limit_days;
	/**
	 * 有效期
	 */
	public String expire;
	/**
	 * 状态
	 */
	public String status;
	/**
	 * 是否能兑换
	 */
	public String can_exchange;
	/**
	 * 已过期
	 */
	public String is_expire;
	/**
	 * 限制邀请人
	 */
	public String limit_referrals;
	/**
	 * 限制商家
	 */
	public ArrayList<ShopSimpleBean> limit_shop;
}
