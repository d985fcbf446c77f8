/*
 * Data for one shop list page: category tabs, shops, a coupon list, a pending message and paging.
 * It also carries the texts shown when a keyword search finds nothing, the shop description
 * strings and hot picture ads.
 */
package com.lordelix.model.mallRebate;

import com.lordelix.model.HotPic;
import com.lordelix.model.PageInfoBean;
import com.lordelix.model.exchangeGift.ShopSimpleBean;
import com.lordelix.newversion.model.CustomTablayoutTabTypeBean;
import com.lordelix.newversion.model.bbs.AlertMessageBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商家列表bean
 */
public class ShopListBean implements Serializable{
    private static final long serialVersionUID = 1L;
    public ArrayList<CustomTablayoutTabTypeBean> types;//分类信息
    public ArrayList<ShopSimpleBean> listdata;//商家列表
    //优惠券列表,位置同美品的shop列表，广告位置对应于返利四十多需累死与美品商城的第一个条目
    public ArrayList<CuponBean> coupon_list;//优惠券列表
    //消息
    public AlertMessageBean new_message;
    public PageInfoBean page;

    //无结果时显示通知
    public String keywords_not_find_service_msg;//文本背景背景色白色 接口返回#ffffff 起始色
    /**
     * These two notice lines are shown together with the service message above when a search
     * returns no result.
     */
    public String keywords_not_find_notice_1;//文本1#ffffff 起始色
    public String keywords_not_find_notice_2;//文本2背景背景色#ff6a49 终止色
    public String shop_content;//介绍-未实现
    public String notes_intro;//子标题-未实现
    public String no_rebate_desc;//不返利描述-未实现

    //美品专用广告
    public ArrayList<HotPic> hot_pics;
}
