/*
 * A text and value string pair for extra lines in an exchange record.
 */
package com.lordelix.model.exchangeGift;

import java.io.Serializable;

/**
 * 兑换记录礼品独特信息
 *
 */

public class GiftOtherInfoBean implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	public String text;
	public String value;

}
