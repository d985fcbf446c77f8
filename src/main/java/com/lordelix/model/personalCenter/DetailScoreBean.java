/*
 * One score change record with its amounts as strings and an isFirstShow display flag that starts
 * true for each new instance.
 */
package com.lordelix.model.personalCenter;

import java.io.Serializable;

/**
 * 变更明细
 */
public class DetailScoreBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String add_time;// 时间
	public String added_score;// 积分
	public String notes;// 备注

	public String balance_score;// 积分余额

	public boolean isFirstShow = true;// 是否在屏幕中显示出来，刚开始默认是显示的
}
