/*
 * A countdown split into int hour, minute and second fields.
 */
package com.lordelix.model.brandPrivilege;

public class LastTimeBean {
	/**
	 * 倒计时小时
	 */
	public int hour;
	/**
	 * 倒计时分钟
	 */
	public int minute;
	/**
	 * 倒计时秒
	 */
	public int second;
}
