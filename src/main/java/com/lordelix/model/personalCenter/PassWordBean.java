/*
 * Password retrieval data: a pwd_empty flag and a question, both held as strings.
 */
package com.lordelix.model.personalCenter;

import java.io.Serializable;

/**
 * 取回密码
 */
public class PassWordBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String pwd_empty;// 密码验证？false:true
	public String question;// 问题
}
