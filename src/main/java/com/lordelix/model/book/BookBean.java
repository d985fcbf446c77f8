/*
 * Serializable record of one book with its price and a list of offers from individual sites.
 */
package com.lordelix.model.book;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 书籍信息
 * 
 */
public class BookBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	public String img;
	public String title;
	public String price;
	public String site_count;
	/**
	 * Each entry holds one site's offer for this book.
	 */
	public ArrayList<BookMallBean> site_prices;

	// ListAdapter标识使用，标识是否第一次需要显示
	public boolean isFirstShow = true;

}
