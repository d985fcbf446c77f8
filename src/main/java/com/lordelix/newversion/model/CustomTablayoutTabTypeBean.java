/*
 * Describes one tab of a custom tab layout, with plain getters and setters, and stores whole tab
 * lists as JSON in preferences. saveToLocal writes a list under a key, and getFromLocal parses it
 * back with a TypeToken so the element type survives generic erasure.
 */
package com.lordelix.newversion.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

import com.lordelix.base.common.PrefsUtil;

public class CustomTablayoutTabTypeBean implements Serializable {

    /**
     * A fixed version id lets earlier serialized instances still deserialize after compatible
     * field changes.
     */
    private static final long serialVersionUID = 1L;

    public String keyword;//关键字
    public String type_id;//类型id
    public String type_name;//类型名称
    public String type_normal_img;//未选中的图标
    public String type_select_img;//选中的图标
    public String sort_order;//排序
    public boolean selected;//是否选中
    /**
     * A new bean starts at "text". Gson keeps that value when the JSON lacks type_format, because
     * it builds the object through the default constructor.
     */
    public String type_format="text";//text，图文

    public String getKeyword() {
        return keyword;
    }

    public String getSort_order() {
        return sort_order;
    }

    public String getType_format() {
        return type_format;
    }

    public String getType_id() {
        return type_id;
    }

    public String getType_name() {
        return type_name;
    }

    public String getType_normal_img() {
        return type_normal_img;
    }

    public String getType_select_img() {
        return type_select_img;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSort_order(String sort_order) {
        this.sort_order = sort_order;
    }

    public void setType_format(String type_format) {
        this.type_format = type_format;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public void setType_normal_img(String type_normal_img) {
        this.type_normal_img = type_normal_img;
    }

    public void setType_select_img(String type_select_img) {
        this.type_select_img = type_select_img;
    }

    /**
     * Returns null for a blank key and for an absent or empty stored string; otherwise it returns
     * the parsed list.
     */
    public static ArrayList<CustomTablayoutTabTypeBean> getFromLocal(String key) {
        if (TextUtils.isEmpty(key)) return null;
        String s = PrefsUtil.getString(key);
        if (TextUtils.isEmpty(s)) return null;
        Type type = new TypeToken<ArrayList<CustomTablayoutTabTypeBean>>() {
        }.getType();
        return new Gson().fromJson(s, type);
    }

    /**
     * A null list is stored as "", which getFromLocal reads back as null, so saving null
     * round-trips to null. A blank key does nothing.
     */
    public static void saveToLocal(ArrayList<CustomTablayoutTabTypeBean> data, String key) {
        if (TextUtils.isEmpty(key)) return;
        if (data == null) {
            PrefsUtil.putString(key, "");
        } else {
            PrefsUtil.putString(key, new Gson().toJson(data));
        }
    }

}
