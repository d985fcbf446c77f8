/*
 * Full content of one message; unlike the list item, can_reply here is an int, 1 or 0.
 */
package com.lordelix.model.myMessage;

import java.io.Serializable;

/**
 * 我的留言
 */
public class MyMessageDetailBean implements Serializable{
    private static final long serialVersionUID = 1L;
    public String message_id;
    public String title;
    public String add_time;
    public String content;
    public String from_name;
    public int can_reply;//可以回复 1-是 0-否
}
