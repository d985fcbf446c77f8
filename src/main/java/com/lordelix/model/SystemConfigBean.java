/*
 * Collects app-wide settings in one serializable object: URLs, string flags, intervals, URL lists,
 * and nested beans for permissions, order and goods tracking, search tags and back tips. Flags
 * such as is_logined are plain strings, and this class never interprets them. toString renders
 * everything as JSON, nested beans included.
 */
package com.lordelix.model;

import com.lordelix.model.search.SearchResultBean;
import com.lordelix.newversion.model.AppBackTipBean;
import com.lordelix.newversion.model.SearchTagBean;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

public class SystemConfigBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public ArrayList<String> juhuasuan_tracking;

    public HotPic customer_service_action;

    public String is_search_new;

    public String default_search_type;

    /**
     * 是否使用阿里百川
     */
    public String is_use_baichuan;

    /**
     * 在线客服
     */
    public HotPic online_service;

    public String is_logined;

    /**
     * 用户协议地址
     */
    public String user_contract_url;

    public String search_base_words;

    public String private_policy_url;

    public String private_policy_update_time;

    /**
     * Primitive ints, so an unset interval reads as 0; no range is enforced here.
     */
    public int send_email_interval;
    public int send_sms_interval;

    public String law_info_url;
    public String service_law_url;

    /**
     * 收藏提示
     */
    public String collect_hints;
    /**
     * 超级返利信息
     */
    public String super_rebate_tip;
    /**
     * 开屏广告
     */
    public String launch_pic;
    public String launch_name;

    public ArrayList<String> pay_success_urls;

    public ArrayList<String> order_check_urls;

    public ArrayList<SearchResultBean> index_search_list;
    public PermissionNoticeBean android_permission_notice;

    public String app_home_set_gray;
    /**
     * 是否查看剪切板
     */
    public String is_check_pasteboard;

    public String suggest_tips;
    public String suggest_tips_task;

    public String my_taobao_footprint_url;

    public String taobao_url;

    public ArrayList<String> taobao_app_filter;

    /**
     * The only field with an initializer: it starts as "1" on every new instance, while every
     * other field starts null or 0 until set.
     */
    public String show_tblj = "1";

    public String taobao_search_url;

    public ArrayList<String> sync_login_sites;

    public String third_party_info_sharing_list_url;

    public String personal_info_collection_list_url;

    public GoodsTrackInfo goods_tracking;

    public String realname_auth_notice_url;

    public AppBackTipBean app_back_tips;

    /**
     * A plain String array, unlike the ArrayList fields elsewhere in the class; it may be null.
     */
    public String[] url_history;

    public OrderTrackInfo order_tracking;


    public ArrayList<SearchTagBean> search_tags;

    public JDRegexBean jd_click_url_regex;

    public ArrayList<UrlToSchemeBean> web_open_app_urls_android;

    public CouponGoGoodsDetailSwitchBean coupon_direct_open;

    public String invite_reward_url;

    public String jhs_alter;
    public String jhs_check_alter;

    public String order_id_regex;

    public NewFootPrintBean taobao_footprint;

    public String jhs_js;

    @Override
    public String toString() {
        // A new Gson is built on each call; by its defaults, null fields are omitted and the
        // static serialVersionUID is skipped.
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
