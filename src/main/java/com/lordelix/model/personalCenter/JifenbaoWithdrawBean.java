/*
 * One jifenbao withdrawal record with its amounts, time, status text and account as strings, plus
 * an isFirstShow flag that starts true.
 */
package com.lordelix.model.personalCenter;

import java.io.Serializable;

/**
 * 积分变提现记录
 */
public class JifenbaoWithdrawBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String amount;// 金额
	public String add_time;// 时间
	public String real_amount;// 实际到账金额(可能有转账手续费)
	public String status_desc;
	public String notes;// 备注

	public String account_id;
	public boolean isFirstShow = true;// 是否在屏幕中显示出来，刚开始默认是显示的
}
