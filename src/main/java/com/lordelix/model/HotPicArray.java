/*
 * Groups a list of HotPic entries with a type string and a title image string.
 */
package com.lordelix.model;

import java.io.Serializable;
import java.util.ArrayList;

public class HotPicArray implements Serializable {

	private static final long serialVersionUID = 1L;

	public ArrayList<HotPic> item;
	public String type;
	public String title_img;
}
