/*
 * One page of MyGiftBean records together with its PageInfoBean.
 */
package com.lordelix.model.exchangeGift;

import com.lordelix.model.PageInfoBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 我的可兑换礼品列表
 *
 */
public class MyGiftListBean implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * 我的礼品列表
	 */
	public ArrayList<MyGiftBean> listdata;
	
	/**
	 * 分页信息
	 */
	public PageInfoBean page;

}
