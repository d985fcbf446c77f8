package com.lordelix.newversion.model;

import com.lordelix.model.HotPic;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Mall detail page data. click_action drives the redirect dialog shown before jumping to
 * click_url.
 */
public class NewMallDetailBean implements Serializable {

    public String no_rebate_desc;      // 暂时无返利的原因描述
    public String allow_spread;        // 是否允许推广
    public String plan_id;             // 计划 ID
    public String shop_id;             // 店铺 ID
    public String shop_name;           // 店铺名称
    public String shop_notes;          // 店铺备注
    /**
     * Flags and ratios here are strings, so checks must compare text or parse first.
     */
    public String use_taobao_web;      // 打开方式
    public String status;              // 店铺当前状态
    public String rebate_number;       // 返利比例
    public String coupon_count;        // 优惠券数量
    public String click_url;           // 点击直接跳转的地址
    public String img;                 // 图片
    public String flow_pic;            // 流程图片
    public String flow_intro;          // 流程描述
    public String shop_intro;          // 店铺描述
    public String shop_content;        // 店铺描述
    public String rebate_history;      // 返利历史描述
    public ArrayList<HotPic> banners;  // 可拖动广告
    public JumpAlertDialogBean click_action;    // 跳转弹框提示展示，行为

}
