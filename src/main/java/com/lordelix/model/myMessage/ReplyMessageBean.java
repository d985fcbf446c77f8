/*
 * Data for the reply form: the reply title, the selected group and the admin groups to choose
 * from.
 */
package com.lordelix.model.myMessage;

import java.util.ArrayList;

/**
 * 我的留言（回复留言）
 */
public class ReplyMessageBean {
    public String reply_title;
    public String selected_admin_group;
    public ArrayList<AdminGroupBean> admin_group_list;
}
