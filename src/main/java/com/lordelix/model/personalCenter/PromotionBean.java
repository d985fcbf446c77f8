/*
 * Data for a promotion withdrawal: payee name, account and type, ID number, a question, two
 * promotion balance strings and a tip. It matches RebateBean field for field apart from the
 * balance names.
 */
package com.lordelix.model.personalCenter;

import java.io.Serializable;

public class PromotionBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String realname;// 真实姓名
	public String account_id;// 银行卡号
	public String account_type;// 账户类型,bank/alipay
	public String id_card_no;// 身份证号
	public String question;// 问题

	public String amount_promotion;// 推广可提现余额
	public String amount_promotion_can_withdraw;// 推广可提现余额
	public RebateNoticeBean notice;// 友情提示
}
