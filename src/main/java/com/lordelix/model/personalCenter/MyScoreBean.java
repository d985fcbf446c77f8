/*
 * Two score totals held as strings; MyScore carries one of these as score_total.
 */
package com.lordelix.model.personalCenter;

import java.io.Serializable;

/**
 * 我的积分
 */
public class MyScoreBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String amount_score;// 收藏积分
	public String amount_score_trade;// 交易积分

}
