/*
 * Third-party login profile fields, with one method that rewrites gender into a numeric code.
 */
package com.lordelix.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 第三方登录的用户基本信息
 */
public class ThirdPartyLoginUserInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String nickName;

	public String gender;

	public String headIcon;

	public String platfrom;

	public String thirdPartyUid;

	public String weixin_openid;

	/**
	 * Works in place. An empty or null gender becomes "1". "男" or "m" gives "1", and "女" or "f"
	 * gives "0", ignoring case. Other values, such as "male", stay as they are.
	 */
	public void formateData() {
		if (TextUtils.isEmpty(gender)) {
			// 默认设为1
			gender = "1";
		} else {
			if (gender.equalsIgnoreCase("男") || gender.equalsIgnoreCase("m")) {
				gender = "1";
			} else if (gender.equalsIgnoreCase("女")
					|| gender.equalsIgnoreCase("f")) {
				gender = "0";
			}
		}

	}
}
