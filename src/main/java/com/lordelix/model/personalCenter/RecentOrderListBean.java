/*
 * Wraps a serializable ArrayList of RecentOrderBean items in one public field.
 */
package com.lordelix.model.personalCenter;

import java.io.Serializable;
import java.util.ArrayList;

public class RecentOrderListBean implements Serializable {

    public ArrayList<RecentOrderBean> listdata;

}
