/*
 * Groups a live-stream page: the rules address, scrollable HotPic banners and the stream list.
 */
package com.lordelix.newversion.model;

import com.lordelix.model.HotPic;

import java.io.Serializable;
import java.util.ArrayList;

public class DouYinPageBean implements Serializable {

    public String rule_url;            // 规则地址
    public ArrayList<HotPic> hotpics;  // 可滚动广告
    public ArrayList<DouYinInfoBean> listdata; // 直播列表

}
