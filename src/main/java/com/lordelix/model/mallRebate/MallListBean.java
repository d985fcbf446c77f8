/*
 * Carries the data for one mall list screen: the selected type ID, category tabs, recommended
 * shops, paging, two banner lists, a pending message and the fast-rebate entry. Every data field
 * is public and also has a plain getter and setter that read or write it directly, with no copying
 * or checks, so code using either form sees the same state. The lists are handed out as the stored
 * references, so a caller that changes a returned list changes this object.
 */
package com.lordelix.model.mallRebate;

import com.lordelix.model.HotPic;
import com.lordelix.model.PageInfoBean;
import com.lordelix.model.exchangeGift.MallBriefInfoBean;
import com.lordelix.newversion.model.CustomTablayoutTabTypeBean;
import com.lordelix.newversion.model.bbs.AlertMessageBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商城列表
 */
public class MallListBean implements Serializable{
    private static final long serialVersionUID = 1L;
    public String type_id;//当前选中的类型ID
    public ArrayList<HotPic> recommend_banner;//广告信息
    public ArrayList<CustomTablayoutTabTypeBean> shop_type_list;
    public ArrayList<MallBriefInfoBean> shoplist;//推荐商家信息
    public PageInfoBean page;//分页
    public ArrayList<HotPic> shop_banners;//商城banner
    //消息
    public AlertMessageBean new_message;

    /**
     * Explicit no-argument constructor; it sets nothing, so every field starts null and callers
     * must null-check the lists before iterating them.
     */
    public MallListBean(){

    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public ArrayList<HotPic> getRecommend_banner() {
        return recommend_banner;
    }

    public void setRecommend_banner(ArrayList<HotPic> recommend_banner) {
        this.recommend_banner = recommend_banner;
    }

    public ArrayList<CustomTablayoutTabTypeBean> getShop_type_list() {
        return shop_type_list;
    }

    public void setShop_type_list(ArrayList<CustomTablayoutTabTypeBean> shop_type_list) {
        this.shop_type_list = shop_type_list;
    }

    public ArrayList<MallBriefInfoBean> getShoplist() {
        return shoplist;
    }

    public void setShoplist(ArrayList<MallBriefInfoBean> shoplist) {
        this.shoplist = shoplist;
    }

    public PageInfoBean getPage() {
        return page;
    }

    public void setPage(PageInfoBean page) {
        this.page = page;
    }

    public AlertMessageBean getNew_message() {
        return new_message;
    }

    public void setNew_message(AlertMessageBean new_message) {
        this.new_message = new_message;
    }


    /**
     * Declared among the accessors, but it is an ordinary instance field, so Java serialization
     * includes it just like the fields declared at the top.
     */
    public HotPic shop_fast_rebate_info;//快速返利的信息，非空则展示商城首页的蓝色条。广告位同新版首页的广告位

    public HotPic getShop_fast_rebate_info() {
        return shop_fast_rebate_info;
    }

    public void setShop_fast_rebate_info(HotPic shop_fast_rebate_info) {
        this.shop_fast_rebate_info = shop_fast_rebate_info;
    }

    public ArrayList<HotPic> getShop_banners() {
        return shop_banners;
    }

    public void setShop_banners(ArrayList<HotPic> shop_banners) {
        this.shop_banners = shop_banners;
    }
}
