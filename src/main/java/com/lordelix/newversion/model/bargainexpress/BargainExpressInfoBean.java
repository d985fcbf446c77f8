package com.lordelix.newversion.model.bargainexpress;

import com.lordelix.base.model.SNSBean;
import com.lordelix.model.HotPic;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Detail bean; it inherits every list field, so goods_title and comment_count come from the parent
 * class.
 */
public class BargainExpressInfoBean extends BargainExpressBrifeInfoBean implements Serializable {
    public SNSBean share_info;//分享信息
    public String is_2in1;//"是否是二合一商品 1是 0否"
    public String has_coupon;//"有无优惠券 ( 优惠券不可预约 ) 1是0否"
    public HotPic btn_info;//底部分享跳转信息
    public String coupon_url;//"优惠券链接",
    /**
     * buy_status has three values, so test each string rather than treating it as a 1/0 flag.
     */
    public String buy_status;//"抢购状态 1可预约 2已预约 0不可预约"
    public ArrayList<BargainExpressCommentBean> comment_list;
    public String self_avatar;//"个人头像",
    public String content;//"商品详情内容",
    public String url;//"淘宝商品链接",
    public String buy_btn_title;//"按钮标题",
    public String coupon_btn_title;//"优惠券按钮标题",
    public String buy_start_time;//"开抢时间",
    public String is_comment_status;//"是否显示评论页入口, 1显示, 0不显示",
    public String buy_start_time_disburse;
    public String pub_name;
    public String content_url;

}
