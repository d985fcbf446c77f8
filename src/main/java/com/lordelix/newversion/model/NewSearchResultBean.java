package com.lordelix.newversion.model;

import com.lordelix.model.HotPic;

import java.io.Serializable;

/**
 * A shop matched by a search. All fields except action are strings.
 */
public class NewSearchResultBean implements Serializable {


    /**
     * text  描述文本
     * action  跳转参数
     * img 左边图片
     * type 类型
     * shop_id 店铺id
     * rebate_desc 该店铺返利描述文本
     * use_new_style 使用新样式标识
     */
    public String shop_id;
    public String rebate_desc;
    public String text;
    public String img;
    public HotPic action;
    public String type;
    public String use_new_style;
}
