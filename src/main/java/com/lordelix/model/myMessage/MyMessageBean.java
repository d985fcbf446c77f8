/*
 * One entry in the user's message list: summary fields, an optional detail, and two client-side
 * flags that track expansion and the first-show animation.
 */
package com.lordelix.model.myMessage;

import java.io.Serializable;

/**
 * 我的留言
 */
public class MyMessageBean implements Serializable{
    private static final long serialVersionUID = 1L;
    public String message_id;
    public String title;
    public String is_new = "0";//1-是新消息 0-不是新消息  ,这个字段不用什么作用，无视就行
    public MyMessageDetailBean detail;

    public String date_format;
    public String from_name;
    public String add_date;
    public String can_reply;//1-可以回复 0-不可以回复

    public boolean isOpened = false;//是否已经展开
    public boolean isFirstShow = true;//是否是第一次显示，用于动画
}
