package com.lordelix.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * web页面跳转跳转程序内的scheme对应的model
 * 
 */
public class UrlToSchemeBean implements Serializable {

	/**
	 * 要跳转的包名
	 */
	@SerializedName("package")
	public String packageName;

	/**
	 * 需要跳转的Url
	 */
	public String url;

	/**
	 * 要跳转的目标scheme
	 */
	public String scheme;
}
