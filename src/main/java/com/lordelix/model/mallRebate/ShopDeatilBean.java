package com.lordelix.model.mallRebate;

import com.lordelix.model.HotPic;
import com.lordelix.model.exchangeGift.ShopSimpleBean;
import com.lordelix.newversion.model.JumpAlertDialogBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商品详情bean
 */
public class ShopDeatilBean implements Serializable{
    private static final long serialVersionUID = 1L;
    public String shop_id;//商家id
    public String shop_name;//商家name
    public String img;//商家icon
    public String intro;//商家介绍
    public String notes_other;//备注
    public String tel;//电话
    public String pl_score;//积分排名
    public String rebate_number;//返利数目
    public String rebate_history;//成交订单
    public String rebate_desc;//返利描述
    /**
     * The type codes are the text values 1 to 4, so compare them as strings.
     */
    public String shop_type;//商家类型1-正常可返利推荐2-推荐商家3-所有商家4-只有折扣
    public String shop_content;//商家详情信息
    public String notice_content;//移动端商家活动页面详情
    public String notice_title;//通知标题
    public String shop_type_name;
    public String click_url;
    public String status;//状态值 -2解析失败 (需刷新 close页面) -3商家不存在 ( close页面)
    public String shop_logo;//分享时使用的icon
    public String shop_url;//分享的链接
    /**
     * This flag is the text "1" or "0", not a boolean.
     */
    public String in_fav;//是否收藏1-收藏0-取消
    public String disable_rebate_wap;//用于判断本地区是否可返利
    /**
     * Both lists stay null rather than empty unless assigned, so guard before iterating.
     */
    public ArrayList<CuponBean> coupon_list;//可用的优惠券
    public ArrayList<ShopSimpleBean> related_shops;//相关专卖店
    public String search_type;//搜索引擎 4-百度搜索 5-360搜索(webview的时候用)

    //不可返利类型
    public String notes_intro;
    public JumpAlertDialogBean click_action;
    public HotPic shop_adv;//商家广告位
    //快速返利信息
    public HotPic shop_fast_rebate_info;
    //美品专用
    //美品商家活动通知
    public ArrayList<ShopNoticeBean> shop_notice_ads;

    /**
     * Either alert may be null, so check it before showing a dialog.
     */
    public BaseAlertBean click_alert;//点击弹框提示信息
    public BaseAlertBean comeback_alert;//返回时弹框提示信息
}
