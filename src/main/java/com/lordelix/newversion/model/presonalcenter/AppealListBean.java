/*
 * Wraps the list of AppealBean rows under listdata.
 */
package com.lordelix.newversion.model.presonalcenter;

import java.io.Serializable;
import java.util.ArrayList;

public class AppealListBean implements Serializable{

    public ArrayList<AppealBean> listdata;
}
