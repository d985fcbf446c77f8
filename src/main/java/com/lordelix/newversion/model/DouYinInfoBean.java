/*
 * Describes one live-stream entry: ids, link, images, fan count, an int live flag, click type and
 * room description.
 */
package com.lordelix.newversion.model;

import java.io.Serializable;

public class DouYinInfoBean implements Serializable {

    public String id;
    public String click_url;
    public String title;
    public String img;
    public String avatar;
    public String notes;
    public String fans_num;
    public int is_live;
    public String type;//carousel：点击轮播图，open_dy_app:点击列表项
    public String live_desc;//当前直播间描述

}
