/*
 * Serializable wrapper for a list of SuperRebateBrandInfoBean entries that stays null until
 * assigned.
 */
package com.lordelix.model.superRebate;

import java.io.Serializable;
import java.util.ArrayList;

public class SuperRebateBrandListBean implements Serializable{
    private static final long serialVersionUID = 1L;

    public ArrayList<SuperRebateBrandInfoBean> brand_list;
}
