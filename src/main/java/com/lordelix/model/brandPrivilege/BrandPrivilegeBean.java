/*
 * One brand entry with rates and counts held as strings, a LastTimeBean countdown, and
 * isFirstShow, which starts true.
 */
package com.lordelix.model.brandPrivilege;

public class BrandPrivilegeBean {
	/**
	 * 是否显示类别标题
	 */
	public boolean isFirstShow = true;
	public String id;
	public String title;
	public String img_logo;
	public String img_show;
	public String total_num;
	public String rate_min;
	public String rate_max;
	public String expire_time;
	public LastTimeBean last_time;
	public String cu_title;
	
}
