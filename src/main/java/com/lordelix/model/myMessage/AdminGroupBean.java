/*
 * An admin group that a reply can be addressed to, given by name and ID.
 */
package com.lordelix.model.myMessage;

/**
 * 我的留言（回复留言）
 */
public class AdminGroupBean {
    public String group_name;
    public String group_id;
}
