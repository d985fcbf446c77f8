/*
 * One province option; its fields match CityBean exactly, and all are strings, ids and sort order
 * included.
 */
package com.lordelix.model.personalCenter;

import java.io.Serializable;

/**
 * 省份
 */
public class ProvinceBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id;
	public String pid;
	public String title;
	public String status;
	public String sort_order;
}
