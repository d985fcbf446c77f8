package com.lordelix.mvp.models;

import java.io.Serializable;

/**
 * 模块名：json数据分页信息json bean<br>
 * 说明：json数据分页信息json bean
 */
public class PageInfoBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public int listRows; // 分页大小
	public int totalPages; // 总页码
	/**
	 * Unlike the other counters this is a String, so parse it before doing arithmetic.
	 */
	public String totalRows;
	public int nowPage; //  当前页

}
