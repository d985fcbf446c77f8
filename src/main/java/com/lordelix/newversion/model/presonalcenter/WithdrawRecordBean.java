/*
 * One withdrawal record with its amount, dates, bank and account details and status text, every
 * field a String.
 */
package com.lordelix.newversion.model.presonalcenter;

import java.io.Serializable;

public class WithdrawRecordBean implements Serializable {

	/**
	 * Fixed version id lets older serialized records load after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	public String id;
	public String amount;
	public String date;
	public String week;
	public String bank_name;
	public String from_type;
	public String from_type_name;
	public String status_desc;
	public String status_logo;
	public String allow_return;
	public String callback_type;
	public String account_id;
	public String sub_account;
	public String sub_name;
	public String bank_logo;
	public String desc;
	/**
	 * date, date_full, add_time and paytime are four separate time strings with no conversion
	 * between them.
	 */
	public String date_full;
	public String add_time;
	public String paytime;
	public String notes;
	public String amount_info;
	public String realname;

}
