package com.lordelix.newversion.model.bbs;

import java.io.Serializable;

/*
"user_info" : {   //用户信息
        "uid":"用户ID",
        "user_name" : "用户名",
        "avatar" : "头像地址",
        "fans_count" : "粉丝数量",
        "follow_count" : "关注数量",
        "is_follow" : "是否关注（0否1是）"
        }*/
public class PersonPageTopInfoBean implements Serializable {
    /**
     * hasArticles below defaults to false and is not among the user_info keys listed above.
     */
    public String uid;
    public String user_name;
    public String avatar;
    public String fans_count;
    public String follow_count;
    public String is_follow;//"是否关注（0否1是）",/


    //增加该字段特用于是否显示粉丝未领取时点击弹出领取框
    public boolean hasArticles;//用户已发布的文章，如果非0，那么就是有文章（用于没有领取粉丝时而显示的取粉丝弹出框）
}
