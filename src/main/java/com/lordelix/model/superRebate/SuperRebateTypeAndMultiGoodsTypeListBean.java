/*
 * Serializable holder for one page of a listing: seckill items, banners, mixed goods and picture
 * entries, type tabs, an ad array, a message, and texts for when no goods are found. Each listdata
 * entry is a SuperRebateGoodsBean wrapper, so it may hold a picture or a goods item. cache_key and
 * count are strings, and page carries the paging data.
 */
package com.lordelix.model.superRebate;

import com.lordelix.model.HotPic;
import com.lordelix.model.HotPicArray;
import com.lordelix.model.PageInfoBean;
import com.lordelix.model.ninePointNine.NinePointNineTypeBean;
import com.lordelix.newversion.model.bbs.AlertMessageBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 超级返利中类型 +多类型商品列表
 */
public class SuperRebateTypeAndMultiGoodsTypeListBean implements Serializable{
    private static final long serialVersionUID = 1L;
    // 秒杀中的列表
    public ArrayList<PanicBuyingGoodsInListBean> seckill_list;

    // 大标题提示备注
    public SuperRebateAlertBean seckill_txt;

    // 底部的一起来报数
    public String notice;
    /**
     * The PageInfoBean for this page of listdata.
     */
    public PageInfoBean page;

    public ArrayList<HotPic> banner_list;
    public ArrayList<SuperRebateGoodsBean> listdata;

    public ArrayList<NinePointNineTypeBean> type_list;

    // 根据该值就能获取上次的last_id
    public String cache_key;
    // 商品总数量
    public String count;
    // 消息
    public AlertMessageBean new_message;
    public String hot_btn;

    public String notice_url;

    // 超级返利首页的广告
    public HotPicArray super_index_ad;

    // 找不到商品时的文案提示
    public String keywords_not_find_notice_1;
    public String keywords_not_find_notice_2;
    public String keywords_not_find_service_msg;
}
