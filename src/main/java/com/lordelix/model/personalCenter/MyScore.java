/*
 * One page of score change records, with the score totals in a MyScoreBean and the paging data in
 * a PageInfoBean.
 */
package com.lordelix.model.personalCenter;

import com.lordelix.model.PageInfoBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 积分页面
 */
public class MyScore implements Serializable {
	private static final long serialVersionUID = 1L;

	public ArrayList<DetailScoreBean> listdata;
	public MyScoreBean score_total;

	public PageInfoBean page;
}
