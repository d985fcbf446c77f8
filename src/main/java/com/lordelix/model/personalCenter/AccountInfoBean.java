package com.lordelix.model.personalCenter;

import java.io.Serializable;

/**
 * 个人账号信息
 */
public class AccountInfoBean implements Serializable {
	/**
	 * Every field is a String, ids and switches included; null means the server sent nothing, so
	 * parse ids before numeric use.
	 */
	private static final long serialVersionUID = 1L;

	// 区分工行 农行
	public String account_type;
	// 记录
	public String account_id;
	// 用户真实姓名
	public String realname;
	// 银行卡的账号信息
	public String id_card_no;
	// 历史银行卡信息
	public String id_card_no_hide;
	// 用户开户银行信息
	public String bank_name;
	// 是否启动自动提现
	public String auto_withdrawal;
	// 开户银行的支行
	public String bank_branch;
	// 用户手机号
	public String mobile;
	// 当前绑定手机号
	public String mobile_hide;
	// 当前绑定手机的状态。1为已验证未修改；0：当前绑定手机号未验证
	public String mobile_checked;
	// 省份ID
	public String province_id;
	// 省份
	public String province_name;
	// 城市ID
	public String city_id;
	// 城市
	public String city_name;
	// 自动提现开关：0 正常状态，1 开启。此处主要是为了用户在切换银行账号之后，防止自动提现暂停
	public String question;
	// 老用户的银行卡信息
	public String realname_hide;

	/**
	 * Like the other *_hide fields, this is a separate string and is never derived from account_id
	 * here.
	 */
	public String account_id_hide;

}
