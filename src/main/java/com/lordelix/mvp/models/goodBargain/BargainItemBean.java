/*
 * List item for the bargain list, with image, title, author and the sale, comment and click counts
 * kept as strings, so callers must parse the counts before doing arithmetic. It extends BaseModel
 * and is the parent of GoodBargainDetailBean, and isFirstShow starts true on every new instance.
 */
package com.lordelix.mvp.models.goodBargain;

import com.lordelix.mvp.models.BaseModel;

import java.io.Serializable;

/**
* 模块名：商品首页话题列表数据Bean
* 说明：商品首页话题列表数据Bean
 */
public class BargainItemBean extends BaseModel implements Serializable {

    private static final long serialVersionUID = 1L;
    public String             id;
    public String             img;
    public String             title;
    public String             author;
    public String             author_avatar;
    public String             sale_num;
    public String             comment_num;
    public String             click_num;
    public boolean            isFirstShow      = true;

}
