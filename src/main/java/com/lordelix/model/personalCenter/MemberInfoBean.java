/*
 * Data for the profile edit screen: the user's current fields as strings, the province, city and
 * district option lists, and the chosen address parts, each kept both as a name and as an id.
 */
package com.lordelix.model.personalCenter;

import com.lordelix.model.PlaceItemBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 用户信息修改
 */
public class MemberInfoBean implements Serializable {
	public static final long serialVersionUID = 1L;

	public String uid;// 用户UID
	public String user_name;// 用户名
	public String sex;// 性别 1男 0女
	public String qq;// qq
	public String birthday;// 出生年月日
	public String address;// 联系地址
	public String postcode;// 邮编
	public String account_type;// 账户类型 bank=银行卡 alipay=支付宝
	public String account_id;// 账户账号
	public String account_edit_url;// 修改账户链接
	public String account_more_url;// 更多账户链接
	
	/**
	 * Each list holds the PlaceItemBean choices for one address level; the addr_ fields below
	 * record the picked entry for each level.
	 */
	public ArrayList<PlaceItemBean> province_list;
	public ArrayList<PlaceItemBean> city_list;
	public ArrayList<PlaceItemBean> district_list;
	
	public String addr_province;
	public String addr_city;
	public String addr_district;

	public String addr_province_id;
	public String addr_city_id;
	public String addr_district_id;
}
