package com.lordelix.model.personalCenter;

import com.lordelix.model.HotPic;

import java.io.Serializable;

/**
 * 检验订单详情地址
 */
public class OrderDetailUrlCheckResultBean extends HotPic implements Serializable {
	/** 0全额返利 */
	public String no_rebate;
}
