/*
 * One city option with the same fields as ProvinceBean, all held as strings, ids and sort order
 * included.
 */
package com.lordelix.model.personalCenter;

import java.io.Serializable;

/**
 * 城市
 */
public class CityBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id;
	public String pid;
	public String title;
	public String status;
	public String sort_order;
}
