package com.lordelix.newversion.model.bbs;

import java.io.Serializable;

/**
* title	 : 话题名称
  id	     : 话题ID
  uid	 : 发布用户ID
  user_name : 用户呢称
  type : ""帖子类型/类型 ，auth：代表为被抢购物
  avatar : "发帖人头像",
  thumb	: 缩略图
  is_like	 : 是否推荐(0:不推荐,1:推荐)
  created_at : ""发布时间",,
  created_at_dis : ""发布时间显示",,
  like_count   : ""点赞数",
  read_count : ""浏览量",,
  comment_count : ""评论数",,
  last_comment_at : ""最近回复时间",,
  is_off : "是否违规下线",
  post_type : "post_list_type"
  goods_url:""--商品链接",
  content : {
    "text" : ""内容",,
    "link" : "内容与外部链接",
    "order_sn" : "order_sn",
    "pic_info" : [
        {"width":"800","height":"800","url": }
        ]
          * - h5_url	 : "话题H5分享地址",
  */
public class ArticleDetailBean implements Serializable {

    public String id;
    public String uid;
    public String user_name;
    public String type;
    public String avatar;
    public String thumb;
    public String is_like;
    public String created_at;
    public String created_at_dis;
    /**
     * Counters are ints here, unlike the string counts in the list beans, so a missing value reads
     * as 0, not null.
     */
    public int like_count;
    public int read_count;
    public int comment_count;
    public String last_comment_at;
    public ArticleContentBean content;
    public String title;
    public String is_off;
    /**
     * Defaults to "0", so an unset follow state reads as not followed rather than null.
     */
    public String is_follow = "0";//是否关注(0未关注 1已关注)
    public String post_type;
    public String goods_url;
    public String h5_url;
}
