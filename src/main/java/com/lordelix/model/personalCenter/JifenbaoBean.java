/*
 * Data for a jifenbao withdrawal: the payee's name, card and ID numbers, a question, two balance
 * strings and a RebateNoticeBean tip.
 */
package com.lordelix.model.personalCenter;

import java.io.Serializable;

public class JifenbaoBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String realname;// 真实姓名
	public String account_id;// 银行卡号
	public String id_card_no;// 身份证号
	public String question;// 问题

	public String amount_jifenbao;// 积分变可提现余额
	public String amount_jifenbao_can_withdraw;// 积分变可提现余额
	public RebateNoticeBean notice;// 友情提示
}
