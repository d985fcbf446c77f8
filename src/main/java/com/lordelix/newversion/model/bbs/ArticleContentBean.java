package com.lordelix.newversion.model.bbs;

import java.io.Serializable;
import java.util.ArrayList;

public class ArticleContentBean implements Serializable {
    public String text;
    //- pic_info" : [ 图片信息
    //                {"url" : "http:// XX", 	//图片地址
    //                "width ":"", 	//宽-
    //"height ":""	//高
    //}
    //]
    //-        "order_sn" : "order_sn" 	//
    //淘礼金返利订单号link商品链接
    public String link;
    public String order_sn;
    /**
     * Each entry carries width and height as strings, so parse them before sizing an image.
     */
    public ArrayList<ArticlePicInfoBean> pic_info;//- pic_info" : [ 图片信息
}
