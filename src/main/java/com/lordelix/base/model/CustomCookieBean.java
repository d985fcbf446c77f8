/*
 * Parses cookie descriptions from JSON into beans whose name, value, domain, path and expires are
 * all kept as strings. jsonToArray parses a JSON array and passes each element, as a string, to
 * fromJson. Both return null for null or empty input or for a parse error instead of throwing.
 */
package com.lordelix.base.model;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomCookieBean {
    public String name;
    public String value;
    public String domain;
    public String path;
    public String expires;

    public static CustomCookieBean fromJson(String json) {
        if (TextUtils.isEmpty(json)) return null;

        try {
            CustomCookieBean bean = new CustomCookieBean();

            JSONObject jsonObject = new JSONObject(json);

            // optString yields an empty string for a missing key, so absent fields become empty
            // strings, never null.
            bean.name = jsonObject.optString("name");
            bean.value = jsonObject.optString("value");
            bean.domain = jsonObject.optString("domain");
            bean.path = jsonObject.optString("path");
            bean.expires = jsonObject.optString("expires");

            return bean;
        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }
    }

    public static ArrayList<CustomCookieBean> jsonToArray(String json) {
        if (TextUtils.isEmpty(json)) return null;

        try {
            ArrayList<CustomCookieBean> array = new ArrayList<>();

            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                // An element that is missing or is not a JSON object reaches fromJson as an empty
                // or unparsable string, which makes fromJson return null. That null is still
                // added, so the list keeps one entry per array element.
                array.add(CustomCookieBean.fromJson(jsonArray.optString(i, "")));
            }

            return array;
        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }
    }

    @Override
    public String toString() {
        // For example, a cookie named sid with value 1 gives
        // {name:sid,value:1,domain:,path:,expires:} when the other keys were missing.
        return "{name:" + this.name + ",value:" + this.value + ",domain:" + this.domain + ",path:" + this.path + ",expires:" + this.expires + "}";
    }
}
