/*
 * Holds one picture entry together with the action tied to it, as a plain data bean. Every field
 * is public, and each getter or setter reads or writes that same field with no checks, so direct
 * access and accessors share one state. The four HotPic-typed fields make the type recursive: a
 * follow-up action is described by another HotPic of the same shape. As a RollingPicItem it hands
 * out img as the picture URL, and as a banner item it hands out img and title. toString renders
 * the whole object as JSON, nested actions included.
 */
package com.lordelix.model;

import com.lordelix.base.widget.rollingdisplayview.PicRollingDisplayView.RollingPicItem;
import com.google.gson.Gson;

import java.io.Serializable;

import com.stx.xhb.xbanner.entity.BaseBannerInfo;

public class HotPic implements Serializable, RollingPicItem, BaseBannerInfo {

    /**
     * Fixed stream version, so instances written by Java serialization still load after fields are
     * added or removed; changing the value would make older serialized copies fail to load.
     */
    private static final long serialVersionUID = 1L;
    public String id;
    public String title;
    public String about_id;
    public String img;
    public String type;
    /**
     * Typed as ActionBtnBean rather than as a string, so JSON output and Java serialization both
     * descend into that object.
     */
    public ActionBtnBean fanli_button;
    public String path;
    public String shop_id;
    public String alert_text;
    public String click_url;
    public String app_url;
    public String img_gif;
    public String use_raw_url;
    public String from_id;
    public String app_download_url;
    /**
     * Nested HotPic describing the action; it can hold further nested actions itself, so the
     * structure is a tree of any depth.
     */
    public HotPic action;
    public String position;
    public String url;
    public String keyword;
    public String goodsId;
    public String from;
    public String coupon_id;

    /**
     * 是否登录
     */
    public String need_login;

    /**
     * Like need_login, kept as a String rather than a boolean, so its raw text is stored as given
     * and nothing in this class interprets it.
     */
    public String need_taobao_login;

    public String coupon;
    public String plan_id;
    public String use_new_style;
    public String clipboard_text;
    public String jump_notice;
    public String auto_close;
    public String errmsg;
    public String refer_url;
    public String ok_btn_text;
    /**
     * Starts false on every new instance and plays no part in the picture or banner methods; it is
     * only carried and exposed through its is-getter and setter.
     */
    public boolean fromTaobaoPage = false;
    public String msg;
    public String hightlight_text;

    /**
     * Paired by name with ok_btn_text; like action, it is a full nested HotPic.
     */
    public HotPic ok_btn_action;
    public String badge_num;
    /**
     * Boxed Boolean that starts false; its setter accepts null, and unboxing a null getter result
     * into a boolean would throw NullPointerException.
     */
    public Boolean showJumpToSearchAlertDialog = false;
    public String spread_info;
    public String future_note;
    public String link_type;
    public String channel;
    public String channel_type;
    /**
     * Primitive boolean with no initializer, so it starts false.
     */
    public boolean openByMW;

    /**
     * Primitive int, so an unset value reads as 0 rather than null; no range is checked here.
     */
    public int spread_expire;
    public String record_url;
    public String share_url;
    public String need_get_html;

    public String failed_call_back;

    public String user_name;

    /**
     * Its getter is isFirstShow() and its setter is setFirstShow(); JSON output uses the field
     * name isFirstShow as the key.
     */
    public boolean isFirstShow = false;

    /**
     * btn_action and view_detail_action are further nested HotPic actions, each able to carry its
     * own fields and follow-ups; view_detail_text is declared further down.
     */
    public HotPic btn_action;
    public HotPic view_detail_action;
    /**
     * Among the booleans declared from here on, all start false except showSearchNav, which starts
     * true; these defaults hold until a setter or a direct write changes them.
     */
    public boolean cannotChangeTag = false;

    public String use_taobao_package_name;

    public boolean showMallRebateBottomBtns = false;  //是否展示商城返利的按钮

    public boolean onlyShowTaobao = false;

    public boolean showSearchNav = true;

    @Override
    public String getPicURL() {
        // Same value that getXBannerUrl returns, so both widgets show the image in img; a null img
        // is returned as null.
        return img;
    }

    @Override
    public int getPicResourceId() {
        // Returns 0 for every instance, whatever the fields hold.
        return 0;
    }

    @Override
    public int getPicType() {
        // Returns the constant 1 for every instance; the string field type plays no part in it.
        return 1;
    }

    public String getAbout_id() {
        return about_id;
    }

    public HotPic getAction() {
        return action;
    }

    public String getAlert_text() {
        return alert_text;
    }

    public String getApp_download_url() {
        return app_download_url;
    }

    public String getApp_url() {
        return app_url;
    }

    public String getAuto_close() {
        return auto_close;
    }

    public String getBadge_num() {
        return badge_num;
    }

    public HotPic getBtn_action() {
        return btn_action;
    }

    public String getChannel() {
        return channel;
    }

    public String getChannel_type() {
        return channel_type;
    }

    public String getClick_url() {
        return click_url;
    }

    public String getClipboard_text() {
        return clipboard_text;
    }

    public String getCoupon() {
        return coupon;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getFailed_call_back() {
        return failed_call_back;
    }

    public ActionBtnBean getFanli_button() {
        return fanli_button;
    }

    public String getFrom() {
        return from;
    }

    public String getFrom_id() {
        return from_id;
    }

    public String getFuture_note() {
        return future_note;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getHightlight_text() {
        return hightlight_text;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getImg_gif() {
        return img_gif;
    }

    public String getJump_notice() {
        return jump_notice;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getLink_type() {
        return link_type;
    }

    public String getMsg() {
        return msg;
    }

    public String getNeed_get_html() {
        return need_get_html;
    }

    public String getNeed_login() {
        return need_login;
    }

    public String getNeed_taobao_login() {
        return need_taobao_login;
    }

    public HotPic getOk_btn_action() {
        return ok_btn_action;
    }

    public String getOk_btn_text() {
        return ok_btn_text;
    }

    public String getPath() {
        return path;
    }

    public String getPlan_id() {
        return plan_id;
    }

    public String getPosition() {
        return position;
    }

    public String getRecord_url() {
        return record_url;
    }

    public String getRefer_url() {
        return refer_url;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getShop_id() {
        return shop_id;
    }

    /**
     * Returns the boxed field as it is, so the result is null if null was set.
     */
    public Boolean getShowJumpToSearchAlertDialog() {
        return showJumpToSearchAlertDialog;
    }

    public int getSpread_expire() {
        return spread_expire;
    }

    public String getSpread_info() {
        return spread_info;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getUse_new_style() {
        return use_new_style;
    }

    public String getUse_raw_url() {
        return use_raw_url;
    }

    public String getUse_taobao_package_name() {
        return use_taobao_package_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public HotPic getView_detail_action() {
        return view_detail_action;
    }

    /**
     * Reads view_detail_text, which is declared below this getter; Java allows that forward use
     * inside a method body.
     */
    public String getView_detail_text() {
        return view_detail_text;
    }

    public boolean isFirstShow() {
        return isFirstShow;
    }

    public boolean isFromTaobaoPage() {
        return fromTaobaoPage;
    }

    public boolean isOnlyShowTaobao() {
        return onlyShowTaobao;
    }

    public boolean isOpenByMW() {
        return openByMW;
    }

    public boolean isCannotChangeTag() {
        return cannotChangeTag;
    }

    public boolean isShowMallRebateBottomBtns() {
        return showMallRebateBottomBtns;
    }

    /**
     * An ordinary instance field despite its place among the methods, read by getView_detail_text
     * and written by setView_detail_text.
     */
    public String view_detail_text;

    public boolean isShowSearchNav() {
        return showSearchNav;
    }

    public void setAbout_id(String about_id) {
        this.about_id = about_id;
    }

    public void setAction(HotPic action) {
        this.action = action;
    }

    public void setAlert_text(String alert_text) {
        this.alert_text = alert_text;
    }

    public void setApp_download_url(String app_download_url) {
        this.app_download_url = app_download_url;
    }

    public void setApp_url(String app_url) {
        this.app_url = app_url;
    }

    public void setAuto_close(String auto_close) {
        this.auto_close = auto_close;
    }

    public void setBadge_num(String badge_num) {
        this.badge_num = badge_num;
    }

    public void setBtn_action(HotPic btn_action) {
        this.btn_action = btn_action;
    }

    public void setCannotChangeTag(boolean cannotChangeTag) {
        this.cannotChangeTag = cannotChangeTag;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setChannel_type(String channel_type) {
        this.channel_type = channel_type;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }

    public void setClipboard_text(String clipboard_text) {
        this.clipboard_text = clipboard_text;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setFailed_call_back(String failed_call_back) {
        this.failed_call_back = failed_call_back;
    }

    public void setFanli_button(ActionBtnBean fanli_button) {
        this.fanli_button = fanli_button;
    }

    /**
     * The parameter drops the is prefix, so it does not shadow the field isFirstShow and the
     * assignment needs no this.
     */
    public void setFirstShow(boolean firstShow) {
        isFirstShow = firstShow;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setFromTaobaoPage(boolean fromTaobaoPage) {
        this.fromTaobaoPage = fromTaobaoPage;
    }

    public void setFrom_id(String from_id) {
        this.from_id = from_id;
    }

    public void setFuture_note(String future_note) {
        this.future_note = future_note;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setHightlight_text(String hightlight_text) {
        this.hightlight_text = hightlight_text;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setImg_gif(String img_gif) {
        this.img_gif = img_gif;
    }

    public void setJump_notice(String jump_notice) {
        this.jump_notice = jump_notice;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setLink_type(String link_type) {
        this.link_type = link_type;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNeed_get_html(String need_get_html) {
        this.need_get_html = need_get_html;
    }

    public void setNeed_login(String need_login) {
        this.need_login = need_login;
    }

    public void setNeed_taobao_login(String need_taobao_login) {
        this.need_taobao_login = need_taobao_login;
    }

    public void setOk_btn_action(HotPic ok_btn_action) {
        this.ok_btn_action = ok_btn_action;
    }

    public void setOk_btn_text(String ok_btn_text) {
        this.ok_btn_text = ok_btn_text;
    }

    public void setOnlyShowTaobao(boolean onlyShowTaobao) {
        this.onlyShowTaobao = onlyShowTaobao;
    }

    public void setOpenByMW(boolean openByMW) {
        this.openByMW = openByMW;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPlan_id(String plan_id) {
        this.plan_id = plan_id;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setRecord_url(String record_url) {
        this.record_url = record_url;
    }

    public void setRefer_url(String refer_url) {
        this.refer_url = refer_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public void setShowJumpToSearchAlertDialog(Boolean showJumpToSearchAlertDialog) {
        this.showJumpToSearchAlertDialog = showJumpToSearchAlertDialog;
    }

    public void setShowMallRebateBottomBtns(boolean showMallRebateBottomBtns) {
        this.showMallRebateBottomBtns = showMallRebateBottomBtns;
    }

    public void setShowSearchNav(boolean showSearchNav) {
        this.showSearchNav = showSearchNav;
    }

    /**
     * Stores any int, zero and negatives included, without validation.
     */
    public void setSpread_expire(int spread_expire) {
        this.spread_expire = spread_expire;
    }

    public void setSpread_info(String spread_info) {
        this.spread_info = spread_info;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUse_new_style(String use_new_style) {
        this.use_new_style = use_new_style;
    }

    public void setUse_raw_url(String use_raw_url) {
        this.use_raw_url = use_raw_url;
    }

    public void setUse_taobao_package_name(String use_taobao_package_name) {
        this.use_taobao_package_name = use_taobao_package_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setView_detail_action(HotPic view_detail_action) {
        this.view_detail_action = view_detail_action;
    }

    public void setView_detail_text(String view_detail_text) {
        this.view_detail_text = view_detail_text;
    }

    @Override
    public String toString() {
        // A new Gson is built on each call; by Gson's defaults, null fields are left out, the
        // static serialVersionUID is skipped, and nested HotPic and ActionBtnBean fields become
        // nested JSON objects.
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    @Override
    public Object getXBannerUrl() {
        // Returns the img string typed as Object, the same URL that getPicURL gives the rolling
        // view.
        return img;
    }

    @Override
    public String getXBannerTitle() {
        // The banner caption is the title field, which may be null.
        return title;
    }
}
