/*
 * A gift type node whose sub_types list holds more GiftTypeBean nodes, so types form a tree of any
 * depth.
 */
package com.lordelix.model.exchangeGift;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 礼品的类型
 */

public class GiftTypeBean implements Serializable{

	private static final long serialVersionUID = 1L;
	
	/**
	 * 父类型
	 */
	public String parent_type;
	/**
	 * 类型名称
	 */
	public String type_name;
	/**
	 * 子类型
	 */
	public ArrayList<GiftTypeBean> sub_types;
	/**
	 * 类型id
	 */
	public String type_id;
	/**
	 * 排序
	 */
	public String sort_order;
}
