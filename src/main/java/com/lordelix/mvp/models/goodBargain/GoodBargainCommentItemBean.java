/*
 * One comment in a bargain topic, with its ids, text, author and praise data all held as strings,
 * including the is_more and is_praise flags. Replies nest through items, a list of the same type,
 * so one instance can be the root of a reply tree of any depth.
 */
package com.lordelix.mvp.models.goodBargain;

import java.io.Serializable;
import java.util.ArrayList;

/**
* 模块名：商品首页问题列表数据Bean
* 说明：商品首页问题列表数据Bean
 */
public class GoodBargainCommentItemBean implements Serializable {

    private static final long                  serialVersionUID = 1L;
    public String                              type;
    public String                              id;
    public String                              topic_id;
    public String                              add_time;
    public String                              pid;
    public String                              comment_id;
    public String                              content;
    public String                              praise;
    public String                              user_name;
    public String                              user_avatar;
    public String                              is_more;
    public String                              is_praise;
    /**
     * Null unless the data sets it; each child can hold its own items in turn.
     */
    public ArrayList<GoodBargainCommentItemBean> items;

    /**
     * Prints only the three ids; for example, topic_id 5, pid 0 and comment_id 12 give
     * [topic_id:5,pid:0,comment_id:12], and an unset id prints as null.
     */
    @Override
    public String toString() {
        return "[topic_id:" + topic_id + ",pid:" + pid + ",comment_id:" + comment_id + "]";
    }

}
