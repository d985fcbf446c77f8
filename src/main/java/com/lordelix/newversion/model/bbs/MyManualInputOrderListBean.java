/*
 * Lists MyManualInputOrderBean records from the presonalcenter package under order_list.
 */
package com.lordelix.newversion.model.bbs;

import com.lordelix.newversion.model.presonalcenter.MyManualInputOrderBean;

import java.io.Serializable;
import java.util.ArrayList;

public class MyManualInputOrderListBean implements Serializable{
	public ArrayList<MyManualInputOrderBean> order_list;
}
