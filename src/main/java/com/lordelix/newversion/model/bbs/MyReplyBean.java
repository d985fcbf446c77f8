package com.lordelix.newversion.model.bbs;

import java.io.Serializable;

/*
    "comment_list" : [
        {
        "uid":"用户ID",
        "id": ID,
        "user_name" : "用户名",
        "avatar" : "用户头像",
        "status" : "状态",
        "post_id" : "话题ID",
        "post_title" : "话题标题",
        "post_avatar" : "话题作者头像"
        "content" : "回复内容",
        "created_at_dis" : "创建时间",
        "like_count" : "被赞数",
        "comment_count" : "评论数",
        "read_count" : "浏览数",
        "is_delete" : "是否删除",
        }
      
    ]*/

public class MyReplyBean implements Serializable {
    /**
     * Mirrors the comment_list entry above field for field; every value is a string, counts and
     * is_delete included, so test flags by text.
     */
    public String uid;
    public String id;
    public String user_name;
    public String avatar;
    public String status;
    public String post_id;
    public String post_title;
    public String post_avatar;
    public String content;
    public String created_at_dis;
    public String like_count;
    public String comment_count;
    public String read_count;
    public String is_delete;


}
