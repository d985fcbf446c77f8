/*
 * Pairs a channel title with a list of TakeAwayFoodRebateInfoBean entries, all serializable
 * together.
 */
package com.lordelix.model;

import java.io.Serializable;
import java.util.ArrayList;

public class TakeAwayFoodRebateListBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String channel_title;
    public ArrayList<TakeAwayFoodRebateInfoBean> listdata;
}
