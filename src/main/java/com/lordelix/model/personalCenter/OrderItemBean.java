/*
 * Represents one order. It holds order ids and times, status codes and texts, and rebate amounts
 * and texts. It also carries shop and goods data, a goods_list for orders with several items, and
 * the jump, login and overlay fields that OrderDetailGoodsItemBean also has. Two items are equal
 * when their order_id strings match. String constants name the status and temp status codes, and
 * toString dumps the item as JSON.
 */
package com.lordelix.model.personalCenter;

import com.lordelix.model.ActionBtnBean;
import com.lordelix.model.HotPic;
import com.lordelix.newversion.model.ButtonBean;
import com.lordelix.newversion.model.presonalcenter.MyManualInputOrderBean;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderItemBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String order_id;
    public String order_main_id;// 合并订单id
    public String order_time;// 下单时间
    public String order_timestamp;
    public String status;
    // 0：未确认 1：已付款 2：用户已提现 3：管理员已提现 4：管理员已取消/无效
    public String status_code;// 订单状态码
    public String status_desc;// 订单状态号
    public String status_desc_detail;
    public String order_amount;// 返利金额
    public String channel;// 来源类型，0淘宝，其它商家
    public String type;// 1优惠券 2商品 3商品可送券 4购物送积分 5无积分
    public String img;
    public String shop_img;
    public String user_name;// 淘宝的用户账号
    public String shop_name;
    public String goods_name;
    public String goods_img;
    public String create_time;// 创建时间
    public String check_time;// 确认时间
    public String order_rebate_time;// 返利时间
    public String goods_url;
    public String shop_id;
    public String order_record_time_desc;
    public String is_share_order;
    public String temp_status;
    public String is_temp;
    public String is_subsidy_order;
    public String order_tag;
    public String channel_type;
    public ActionBtnBean fanli_button;
    public String order_receive_time;
    public String sharebtn;
    public String can_share;
    public ButtonBean share_button;
    public String share_url;
    public String order_record_time;
    public String share_post_id;// 晒单跳转需要的参数
    public String share_order_button_title;// 待处理 售后中 确认中 晒单
    public String goodsId;

    public String img_gif;// 红包动图

    public String coupon;// 优惠券
    public String subside_amoun;
    public String fanli_desc;// 返利系数

    public ArrayList<GoodsInOrderItemBean> goods_list;// 多商品列表

    public String jump_notice;// 跳转淘宝提示文案
    public String link_type;// 链接类型：1商品 2店铺
    public String id;// 商品或店铺id
    public String title;
    public String keyword;
    public String url;
    public String click_url;
    public String app_url;// 拉起的app的Url
    public String refer_url;// 淘宝拉起页面需要
    public String record_url;// 记录接口 （这个一般不会改变）
    public String path;// 拉起的证书
    public String app_download_url;// 应用商店下载页
    public String from;
    /**
     * An int rather than a string, so a new instance starts at 0.
     */
    public int spread_expire;// 搜索次数
    public String spread_info;// 搜索sku
    public String fanli_desc_prefix;
    public String from_id;
    public String fanli_desc_2;
    public String fanli_desc_2_is_red;// 是否显示红色
    public String position;// 渠道：首页渠道<index>，淘宝渠道<taobao>，微信渠道<wx>
    public String plan_id;
    public String fanli_desc_3;

    public String failed_call_back;// js回调点击事件中js方法名

    public String need_login;
    public String need_taobao_login;
    public String need_get_html;// 是否需要获取网页参数 如sku productId

    public String about_id;// 处理售后返回订单打开售后页面
    public String goods_name_detail;// 跳转售后用来判断是否是京东订单或拼多多订单，若是则需要传goods_name和该字段

    public HotPic action;
    public HotPic btn_action;
    public String clipboard_text;
    public String coupon_id;
    public String future_note;

    public String hightlight_text;
    
    public String errmsg;// 错误信息	
    public String desc_click_url;
    
    public HotPic ok_btn_action;// 图标连接
    public String ok_btn_text;// 文字描述
    public String msg;
    
    public String alert_text;//京东用字段
    public String badge_num;//桌面角标用
    public String auto_close;
    
    public HotPic appeal_btn;// 申诉按钮
    
    public boolean cannotChangeTag;//控制蒙版是否可以点击外面取消显示  true不可以  false可以
    
    /**
     * Has no initialiser, so a new instance starts with false here.
     */
    public boolean isFirstShow;//是否在屏幕中显示出来，刚开始默认是显示的
    public boolean fromTaobaoPage = false;
    public boolean showMallRebateBottomBtns = false;
    public String member_rebate;//会员返利 列表只显示这个！！
    public String fanli_desc_detail;//订单详情页使用！！
    public String member_rebate_detail;//订单详情页使用！！
    
    public ButtonBean order_id_line_button;//订单详情页使用(带框号，右边有按钮的！！)

    public String is_hide; //0 显示订单号line 1 不显示
    
    public String is_taobao_order;// 是否是淘宝订单
    
    public String goods_channel;
    
    public String set_novalid_desc;
    
    public MyManualInputOrderBean customOrder;// 跟单用
    
    public boolean openByMW;//true就要用小窗打开，其他用正常方式打开
    
    public boolean onlyShowTaobao;//是淘宝的不用分享
    
    public String novalid;// 返利中 0 正常 1 无效订单
    
    public boolean showSearchNav=true;//是否展示淘宝的最上面的导航栏
    
    /**
     * A boxed Boolean, so it can hold null, and unboxing null throws NullPointerException; it
     * starts as Boolean.FALSE.
     */
    public Boolean showJumpToSearchAlertDialog=false;//是否展示优惠券不可用弹窗
    
    public String use_taobao_package_name;//tm表示天猫 jd表示京东 使用上面element包名时为必填项 
        
    public String use_new_style;//1：新样式弹窗（直达页弹窗（有券）都使用这个字段）

    public ButtonBean re_buy_button;
    public String view_detail_text;
    public HotPic view_detail_action;
    
    // 是不是同一个订单ID
    @Override
    public boolean equals(Object o) {
        // The same reference is equal without looking at any field.
        if (this == o && o != null) {
            return true;
        }
        // Any other OrderItemBean is equal when order_id matches, whatever the other fields hold;
        // for example, two entries with order_id "123" but different status_code values are equal.
        // If this item's order_id is null, a NullPointerException is thrown, while a null order_id
        // on the other item just gives false.
        if (o instanceof OrderItemBean) {
            OrderItemBean item = (OrderItemBean) o;
            if (this.order_id.equals(item.order_id)) {
                return true;
            } else {
                return false;
            }
        }
        // Reached for null and for objects of any other type, because instanceof is false for
        // null.
        return false;
    }

    /**
     * These status codes are strings, so compare them with equals() rather than ==;
     * STATUS_WILL_REBATE uses "-1".
     */
    public static final String STATUS_NO_REBATE = "0";// "已取消"
    public static final String STATUS_WILL_REBATE = "-1";// "确认中"
    public static final String STATUS_REBATED = "1";// "已返利"

    /**
     * String codes "1" to "4" named for temporary states; like the status codes above, compare
     * them with equals().
     */
    public static final String TEMP_STATUS_REFRESH = "1";// 临时状态#刷单中
    public static final String TEMP_STATUS_WAITTING_CONFIRM_RECEIVED_GOODS = "2";// 临时状态#待确认收货
    public static final String TEMP_STATUS_UNAVAILABLE = "3";// 临时状态#不可用
    public static final String TEMP_STATUS_HAS_NO_REBATE = "4";// 临时状态#无返利

    /**
     * Serialises the whole item with a new Gson each call, goods_list and nested buttons and
     * actions included. Under Gson's defaults, null fields are left out, while orderType and the
     * primitive flags are always written because they cannot be null.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    /**
     * Starts at 0 on every new instance; it is declared after the constants, but it is still an
     * instance field set when the object is built.
     */
    public int orderType = 0;// 默认普通的订单（多样式订单并轨）
}
