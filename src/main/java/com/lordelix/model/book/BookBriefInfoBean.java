/*
 * Serializable holder of a book's id, image, title and price, all as strings.
 */
package com.lordelix.model.book;

import java.io.Serializable;

public class BookBriefInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	public String img;
	public String title;
	public String price;

}
