/*
 * One page of rebate withdrawal records as WithdrawBean entries, plus paging data in a
 * PageInfoBean.
 */
package com.lordelix.model.personalCenter;

import com.lordelix.model.PageInfoBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 返利提现记录页面
 */
public class RebateWithDraw implements Serializable {
	private static final long serialVersionUID = 1L;

	public ArrayList<WithdrawBean> listdata;
	public PageInfoBean page;
}
