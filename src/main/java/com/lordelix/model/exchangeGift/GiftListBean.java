/*
 * One page of gifts: a GiftBean list plus the PageInfoBean describing its paging.
 */
package com.lordelix.model.exchangeGift;

import com.lordelix.model.PageInfoBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 可兑换礼品列表
 *
 */
public class GiftListBean implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * 可兑换的礼品列表
	 */
	public ArrayList<GiftBean> listdata;
	
	/**
	 * 分页信息
	 */
	public PageInfoBean page;

}
