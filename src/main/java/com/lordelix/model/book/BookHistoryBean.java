/*
 * One page of a user's book history: the book entries plus paging information for that page.
 */
package com.lordelix.model.book;

import com.lordelix.model.PageInfoBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 用户查记录--历史记录
 * 
 */
public class BookHistoryBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public ArrayList<BookBean> listdata;
	public PageInfoBean page;
}
