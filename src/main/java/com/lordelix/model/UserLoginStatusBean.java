/*
 * A session key string paired with a login flag that defaults to false.
 */
package com.lordelix.model;

import java.io.Serializable;

/**
 * 用户登录状态
 *
 */
public class UserLoginStatusBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String sessionKey;

	public boolean isLogined;
}
