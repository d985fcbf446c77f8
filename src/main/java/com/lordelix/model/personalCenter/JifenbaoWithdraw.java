/*
 * One page of jifenbao withdrawal records: the listdata entries plus paging data in a
 * PageInfoBean.
 */
package com.lordelix.model.personalCenter;

import com.lordelix.model.PageInfoBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 积分变提现记录页面
 */
public class JifenbaoWithdraw implements Serializable {
	private static final long serialVersionUID = 1L;

	public ArrayList<JifenbaoWithdrawBean> listdata;
	public PageInfoBean page;
}
