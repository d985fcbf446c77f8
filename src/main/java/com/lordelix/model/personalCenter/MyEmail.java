/*
 * Holds the bound email address and its binding state code, reachable through the public fields or
 * through plain getters and setters.
 */
package com.lordelix.model.personalCenter;

import java.io.Serializable;

/**
 * 绑定邮箱
 */
public class MyEmail implements Serializable {
	/**
	 * Field serialVersionUID
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 是否绑定，0表示未绑定，1表示验证成功即已经绑定，2表示邮件已发送但未验证
	 */
	public String email_checked;
	/**
	 * 绑定邮箱地址
	 */
	public String email;
	
	public MyEmail() {
		super();
	}

	public String getEmail() {
		return email;
	}

	public String getEmail_checked() {
		return email_checked;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setEmail_checked(String email_checked) {
		this.email_checked = email_checked;
	}

	/**
	 * email is quoted in the output, while email_checked is printed without quotes.
	 */
	@Override
	public String toString() {
		return "MyEmail{" +
				"email='" + email + '\'' +
				", email_checked=" + email_checked +
				'}';
	}

	/**
	 * Takes the state code first and then the address; both are Strings, so swapping them still
	 * compiles.
	 */
	public MyEmail(String email_checked, String email) {
		this.email_checked = email_checked;
		this.email = email;
	}
}
