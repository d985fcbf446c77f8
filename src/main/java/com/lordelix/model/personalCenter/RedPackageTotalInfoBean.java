/*
 * Holds red-packet summary figures as strings, so a caller doing arithmetic on any count or amount
 * must first parse it and handle null.
 */
package com.lordelix.model.personalCenter;

public class RedPackageTotalInfoBean {
	/** 总红包提示文字 */
	public String tips_text;
	/** 分数对应现金百分比 */
	public String percent;
	/** 总红包金额(已提现和未提现红包) */
	public String all_value;
	/** 总红包个数 */
	public String all_count;
	/** 未提现红包金额 */
	public String not_withdraw_value;
	/** 未提现红包个数 */
	public String not_withdraw_count;
	/** 已提现红包个数 */
	public String withdraw_count;
}
