/*
 * Data for a rebate withdrawal: payee name, account and account type, ID number, a question, two
 * rebate balance strings and a RebateNoticeBean tip.
 */
package com.lordelix.model.personalCenter;

import java.io.Serializable;

/**
 * 返利余额
 */
public class RebateBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String realname;// 真实姓名
	public String account_id;// 银行卡号
	public String account_type;// 账户类型,bank/alipay
	public String id_card_no;// 身份证号
	public String question;// 问题

	public String amount_rebate;// 返利可提现余额
	public String amount_rebate_can_withdraw;// 返利可提现余额
	public RebateNoticeBean notice;// 友情提示
}
