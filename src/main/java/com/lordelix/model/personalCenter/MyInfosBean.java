package com.lordelix.model.personalCenter;

import java.io.Serializable;

/**
 * 个人信息页面
 */
public class MyInfosBean implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * All counts and amounts are strings; parse them before arithmetic, and expect null when the
	 * server leaves one out.
	 */
	public String uid;
	public String user_name;
	public String avatar;// 用户头像
	public String jifenbao_total;// 人民聚币余额
	public String amount_score;// 会员收藏数
	public String amount_score_trade;// 会员余额
	/**
	 * This class computes no totals; amount_total is kept as sent, not summed from the fields
	 * below.
	 */
	public String amount_total;// 会员总余额，余额 + 返利
	public String invite_text;// 邀请分享文建

	public String amount_rebate;// 返利余额
	public String withdraw_rebate;// 返利提现中余额
	public String rebate_total;// 累计返利
	public String withdraw_rebate_checked;// 已提现返利总数

	public String amount_promotion;// 推广余额
	public String withdraw_promotion;// 推广提现中余额
	public String total_promotion_amount;// 累计推广收益
	public String withdraw_promotion_checked;// 推广已提现返利总数

	public String amount_jifenbao;// 积分变可提现余额
	public String withdraw_jifenbao;// 积分变提现中金额
	public String withdraw_jifenbao_checked;// 积分变已提现金额

	public String fav_shops_count;// 关注店铺数
	public String order_count;// 待确认订单数
	public String checked_order_count;// 已经返利订单数
	public String failed_order_count;// 订单失败数
	public String uncheck_order_count;// 未验证订单数
	
	public String angpow_count;// 红包个数
	public String amount_angpow;// 红包金额
	
	/**
	 * amount_ghb is a separate balance from amount_jifenbao; nothing here links the two.
	 */
	public String amount_ghb;// 拆红包积分变余额

	public String my_coupons_count;// 我的可用券
	public String my_coupons_exchange_count;// 兑换券中心

	public String my_gift_count;// 我的可用券
	public String my_gift_exchange_count;// 兑换礼品中心

	public String amount;// 可提现余额
	public String msg_count;// 消息数
	
}
