/*
 * Gathers goods, order and shop identifiers, a URL history list, and redirect and confirm-order
 * strings into one serializable record. toString turns the record into JSON with a new Gson, which
 * leaves null fields out.
 */
package com.lordelix.model;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderTrackFeedbackInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String goods_id;
    public String order_id;
    public String shop_id;
    public String shop_url;
    public ArrayList<String> url_history;
    public String redirect_url;
    public String confirm_order_url;

    public String confirm_order_refer;

    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

}
