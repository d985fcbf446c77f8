/*
 * Groups one page of RedPackageInfoBean items with a totals bean, a PageInfoBean and two plain
 * strings, with no logic and no Serializable marker.
 */
package com.lordelix.model.personalCenter;

import com.lordelix.model.PageInfoBean;

import java.util.ArrayList;

public class RedPackageInfoListBean{
	public String title;
	/** 红包统计信息 */
	public RedPackageTotalInfoBean angpow_total;
	/** 红包列表 */
	public ArrayList<RedPackageInfoBean> listdata;

	public PageInfoBean page;

	public String show_skey;
}
