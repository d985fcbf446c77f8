/*
 * Carries a user's balances as strings in three parallel groups (rebate, promotion and jifenbao),
 * each with an available, an in-withdrawal and a withdrawn amount, plus share data held in an
 * SNSBean.
 */
package com.lordelix.model.personalCenter;

import com.lordelix.base.model.SNSBean;

import java.io.Serializable;

public class AccountBalanceBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String amount_rebate;// 可提现余额
	public String withdraw_rebate;// 提现中金额
	public String withdraw_rebate_checked;// 已提现金额

	public String amount_promotion;// 推广可提现余额
	public String withdraw_promotion;// 推广提现中金额
	public String withdraw_promotion_checked;// 推广已提现金额
	public String no_promotion;// 该用户不是推广用户

	public String amount_jifenbao;// 积分变可提现余额
	public String withdraw_jifenbao;// 积分变提现中金额
	public String withdraw_jifenbao_checked;// 积分变已提现金额

	public SNSBean share_info;// 分享信息
}
