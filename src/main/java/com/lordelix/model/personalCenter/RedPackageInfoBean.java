package com.lordelix.model.personalCenter;

/**
 * Not Serializable, unlike most beans here. Every value, money included, is a string, so parse
 * amounts and dates before use.
 */
public class RedPackageInfoBean{
	public String id;
	/** 关联id */
	public String redpacket_id;
	/** 红包金额 */
	public String money;
	/** 红包领取日期 */
	public String angpow_date;
	/** 说明 */
	public String notes;
	/** 状态说明 */
	public String status_name;
	/** 提现此红包所需已提现积分 */
	public String remainder_money;
	/** 红包描述 */
	public String name;
	/** 积分类型 */
	public String angpow_value;
	/** 添加时间 */
	public String add_date;


	/** 状态 */
	public String status;
	/** 相关时间 */
	public String redpacket_date;
	/** 描述 */
	public String description;

	/** 规则详情 */
	public String rule;

	// 提现跳转的小程序原始id如：gh_xxxxxxxx
	public String wxapp_user_name;
	// 提现跳转的小程序页面路径如：pages/index/index?foo=bar
	public String wxapp_page_path;

}
