/*
 * A notice message paired with a HotPic link for it.
 */
package com.lordelix.model.personalCenter;

import com.lordelix.model.HotPic;

import java.io.Serializable;

/**
 * 返利类友情信息
 */
public class RebateNoticeBean implements Serializable {
	public String msg;// 文案
	public HotPic link;// 点击文案
}
