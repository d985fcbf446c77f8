/*
 * Result of a mobile number change check: a message, an update_id and a step, all strings.
 */
package com.lordelix.model.personalCenter;

/**
 * 修改手机号检验
 */
public class ModifyMobileCheckResultBean {
	public String msg;
	public String update_id;
	public String step;
}
