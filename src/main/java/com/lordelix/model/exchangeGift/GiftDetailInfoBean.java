/*
 * Pairs a GiftInfoBean with the member's GiftMember values for the gift detail screen.
 */
package com.lordelix.model.exchangeGift;

import java.io.Serializable;

public class GiftDetailInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 礼品信息
	 */
	public GiftInfoBean info;
	/**
	 * 会员信息
	 */
	public GiftMember member;

}
