/*
 * One entry in the BBS article list: author, title, content text, thumbnail URLs, a goods card and
 * share data. BBSArticleListPageBean and BBSIndexNewBean hold lists of these.
 */
package com.lordelix.newversion.model.bbs;

import com.lordelix.base.model.SNSBean;

import java.util.ArrayList;

public class BBSArticleListItemBean {
    public String avatar; //头像:
    public String uid;
    public String user_name;
    public String title;
    public BBSArticleGoodsInfoBean goodsdata;
    public ArrayList<String> thumbs;
    public String id;
    public String create_date;
    public String content;//前端在列表页只显示不大于3行的内容
    public String share_count;
    public String is_lock;
    public String goods_url;
    public SNSBean share;
}
