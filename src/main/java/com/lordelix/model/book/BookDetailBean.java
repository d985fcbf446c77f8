/*
 * Extends the brief book fields with a price range and a list of per-site offers.
 */
package com.lordelix.model.book;

import java.io.Serializable;
import java.util.ArrayList;

public class BookDetailBean extends BookBriefInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String max_price;
	public String min_price;
	public ArrayList<BookMallBean> site_info;

}
