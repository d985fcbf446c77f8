/*
 * Holds a url, a param string and a type string as public serializable fields, with no logic.
 */
package com.lordelix.model;

import java.io.Serializable;

/**
 * 
 * 通过传递url+parameter的方式定义本地跳转的数据
 * 
 */
public class UrlAndPara implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 跳转的url
	 */
	public String url;

	/**
	 * 跳转传递的参数
	 */
	public String param;
	/**
	 * 跳转的类型
	 */
	public String type;

}
