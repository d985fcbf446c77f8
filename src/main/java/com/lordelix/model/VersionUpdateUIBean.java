/*
 * Update notice UI data: an h5 URL, a picture with its size, buttons placed on it, an md5 string
 * and a local load flag.
 */
package com.lordelix.model;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * app版本升级UI的model
 *
 */
public class VersionUpdateUIBean implements Serializable {
    public String h5_url;
    public String notice_pic_url;
    public int notice_pic_width;
    public int notice_pic_height;
    public ArrayList<VersionUpdateButtonBean> notice_buttons;
    // 图片是否加载
    public boolean picLoaded = false;
    public String md5;

    /**
     * Returns Gson JSON of every field, picLoaded included, building a new Gson on each call.
     */
    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
