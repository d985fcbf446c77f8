/*
 * Per-user values in public fields. userid starts as "0" rather than null, and both boolean flags
 * start false.
 */
package com.lordelix.model;

import java.io.Serializable;

public class UserVarsBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public String username;
	public String userid = "0";
	public double ghrun_start_time;
	public double ghrun_end_time;
	public String ghrun_time;
	public String my_member_level;
	public String account_edit_url;
	/**
	 * 今日是否已签到
	 */
	public boolean signInedToday;
	public boolean isLogined;
}
