/*
 * Holds a converted spread link with an int expiry and a long savedTime; toString renders the
 * whole bean as JSON.
 */
package com.lordelix.newversion.model;

import com.google.gson.Gson;

import java.io.Serializable;

public class SpreadInfoBean implements Serializable {

    /**
     * spread_info 这就是转链接口返回的shop_link 字段
     * spread_expire 失效时间
     */
    public String spread_info;
    public int spread_expire;
    public long savedTime;


    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
