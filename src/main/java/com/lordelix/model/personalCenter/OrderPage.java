/*
 * Paging data for order lists; all four counts are strings, so parse them before doing arithmetic.
 */
package com.lordelix.model.personalCenter;

import java.io.Serializable;

/**
 * 订单分页数据
 */
public class OrderPage implements Serializable {
	private static final long serialVersionUID = 1L;

	public String totalPages;// 总页数
	public String totalRows;// 总记录数
	public String listRows;// 页记录数
	public String nowPage;// 当前页
}
