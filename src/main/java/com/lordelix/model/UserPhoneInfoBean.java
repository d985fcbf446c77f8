/*
 * Phone details kept entirely as strings, including the verification and change flags, so callers
 * compare text rather than booleans.
 */
package com.lordelix.model;

import java.io.Serializable;

public class UserPhoneInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 脱敏后&遮盖后手机号
	 */
	public String mobile;
	/**
	 * 脱敏后的手机号
	 */
	public String mobile_dis;
	/**
	 * 手机号是否验证
	 */
	public String is_check;
	/**
	 * 手机号是否修改
	 */
	public String mobile_checked;
	/**
	 * 提示语
	 */
	public String msg;
	/**
	 * 手机号修改
	 */
	public String update_id;

}
