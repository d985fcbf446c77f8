package com.lordelix.newversion.model.bbs;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * title	 : 话题名称
 * id	     : 话题ID
 * uid	 : 发布用户ID
 * user_name : 用户呢称
 * type : ""帖子类型/类型 ，auth：代表为被抢购物
 * avatar : "发帖人头像",
 * thumb	: 缩略图
 * created_at : ""发布时间",,
 * created_at_dis : ""发布时间显示",,
 * like_count   : ""点赞数",
 * read_count : ""浏览量",,
 * comment_count : ""评论数",,
 * last_comment_at : ""最近回复时间",,
 * -        "title" :"" 标题",
 * -        "type" : ""帖子类型",(list：社区普通类型 brush ： 刷单类型 order: 购买类型拍单返利)
 * -        "list_type":""列表标示" post（普通帖子），brush（刷单）
 */
public class BBSBrifeInfoBean implements Serializable {
    /**
     * Point totals are ints, so missing values read as 0; the counts below are strings and read as
     * null.
     */
    public int post_hb;//：发帖积分
    public int like_hb;//": 点赞获得积分",
    public int read_hb;//": 被浏览获得积分",
    public int comment_hb;//": 评论获得积分",
    public int admin_hb;//": 管理员审核获得积分",
    public int total_hb;//": 已获得积分",',

    public String id;
    public String title;
    public String uid;
    public String user_name;
    public String type;
    public String avatar;
    public String thumb;
    public String created_at;
    public String created_at_dis;
    public String read_count;
    public String is_lock;
    public String like_count;
    public String comment_count;
    public String last_comment_at;
    public String status_des;
    public ArrayList<String> thumbs;
    /**
     * type and list_type are separate fields; compare list_type against post, brush or share as
     * listed.
     */
    public String list_type;//列表标示 post（普通），brush（刷单），新增type = share分享帖
}
