/*
 * Holds three strings, status, data and info, with no behaviour.
 */
package com.lordelix.model.personalCenter;

public class UserAvatarUploadResultBean {
	public String status;
	public String data;
	public String info;

}
