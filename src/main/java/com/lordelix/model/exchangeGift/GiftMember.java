/*
 * Member values for rebate, jifenbao and score, held as strings, unlike the numeric MemberInfo
 * fields.
 */
package com.lordelix.model.exchangeGift;

import java.io.Serializable;

public class GiftMember implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * 购物返利
	 */
	public String rebate;
	/**
	 * 积分宝
	 */
	public String jifenbao;
	/**
	 * G币
	 */
	public String score;
}
