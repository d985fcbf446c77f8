package com.lordelix.model.personalCenter;

/**
 * 头像 url
 */
public class AvatarUrlBean {
	/**
	 * Not Serializable, unlike most beans here, so it cannot be passed as a Serializable extra.
	 */
	public String url;// 图片路径
}
