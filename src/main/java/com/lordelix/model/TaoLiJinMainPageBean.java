/*
 * Plain data holder with only public fields: text strings, an int seconds value, a share object
 * and a HotPic tag list.
 */
package com.lordelix.model;

import com.lordelix.base.model.SNSBean;

import java.util.ArrayList;

public class TaoLiJinMainPageBean {
	public String nav_title;
	public String expire_notice;
	public int remain_second;
	public int is_self_create;
	public String money_msg;
	public String money;
	public String money_title;
	public String rule_title;
	public String rule_url;
	public SNSBean share;
	public ArrayList<HotPic> tags;
}
