/*
 * Holds one announcement: read flag, title, publish time, id, a nested TitleStyle and a HotPic
 * action.
 */
package com.lordelix.newversion.model;

import com.lordelix.model.HotPic;

import java.io.Serializable;

public class AnnouncementInfoBean implements Serializable {

    public String is_read;             // 是否已读
    public String title;               // 公告标题
    public String pub_time;            // 发布时间
    public String art_id;              // 公告的id
    public TitleStyle title_style;      // 标题样式
    public HotPic action;              // 点击跳转

    /**
     * Static, so a style can be created without an enclosing announcement; it holds the title's
     * weight and color.
     */
    public static class TitleStyle implements Serializable {
        public String weight;              // 字重
        public String color;               // 颜色
    }

}
