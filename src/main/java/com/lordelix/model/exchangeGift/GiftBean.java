/*
 * One gift in a list. Every field, costs and counts included, is held as a string, so callers must
 * parse numbers before any arithmetic.
 */
package com.lordelix.model.exchangeGift;

import java.io.Serializable;

/**
 * 礼品列表
 */
public class GiftBean implements Serializable{

	private static final long serialVersionUID = 1L;
	
	/**
	 * 礼品的id
	 */
	public String id;
	/**
	 * 礼品名称
	 */
	public String title;
	/**
	 * 介绍信息
	 */
	public String note_list;
	/**
	 * 礼品图片
	 */
	public String img;
	/**
	 * 消耗积分宝
	 */
	public String jifenbao;
	/**
	 * 已兑换数量
	 */
	public String exchanged_num;
	/**
	 * 礼品类型
	 */
	public String type;
	/**
	 * 消耗G币
	 */
	public String score;
	/**
	 * 价格
	 */
	public String price;
	/**
	 * 顺丰包邮
	 */
	public String free_delivery;
	
}
