/*
 * Serializable description of one site's offer for a book: its name, image, price and link as
 * strings, plus a display flag.
 */
package com.lordelix.model.book;

import java.io.Serializable;

/**
 * 书籍商城信息
 * 
 */
public class BookMallBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String site_id;
	public String site_name;
	public String site_img;
	public String is_self;
	public String site_price;
	public String site_url;

	// ListAdapter标识使用，标识是否第一次需要显示
	public boolean isFirstShow = true;

}
