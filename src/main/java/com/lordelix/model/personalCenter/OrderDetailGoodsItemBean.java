/*
 * Describes one goods item on an order detail page together with what is needed to act on it. That
 * covers a jump type with its urls, login requirements, a failure callback, source and channel
 * tags, rebate text and buttons, and overlay texts and actions. Most values are strings. A few
 * boolean flags and the int spread_expire get defaults here: showSearchNav and
 * showJumpToSearchAlertDialog are set explicitly, and the other flags start false. toString dumps
 * the whole object as JSON.
 */
package com.lordelix.model.personalCenter;

import com.lordelix.model.ActionBtnBean;
import com.lordelix.model.HotPic;
import com.lordelix.newversion.model.ButtonBean;
import com.lordelix.newversion.model.ButtonBean1;
import com.google.gson.Gson;

import java.io.Serializable;

public class OrderDetailGoodsItemBean implements Serializable{
	private static final long serialVersionUID = 1L;

	public String goods_name;
	public String goods_img;
	
	/** 	跳转类型：0、无链接 1、链接打开 2、跳转应用市场 3、js回调 4、复制微信号*/
	public String type;

	/**需要获取网页url上的参数*/
	public String need_get_html;
	
	/**失败回调方法*/
	public String failed_call_back;
	
	/**客户端不需要关心*/
	public String plan_id;
	/**客户端需要关心的：客户端传回服务器*/
	public String refer_url;
	/**是否需要登录*/
	public String need_login;
	/**是否需要登录淘宝*/
	public String need_taobao_login;
	/**客户端需要关心的：传回服务器，优先使用app_url*/
	public String url;
	/**
	 * 拉起的app的Url
	 */
	public String app_url;
	/**
	 * 记录接口 （这个一般不会改变）
	 */
	public String record_url;

	public String spread_info;
	public String id;
	public String title;
	public String img;
	/** 链接类型：1商品 2店铺 */
	public String link_type;
	
	public String shop_id;
	public String coupon_id;
	public String keyword;
	
	public String coupon;
	public String errmsg;
	
	/**模块来源：Index首页，Channel栏目，Select精选，Supersale超值购，Group拼团，Ducati抢购，Topic专题，Search搜索，Searchlist搜索结果，Shoplist店铺列表，Shop店铺详情*/
	public String from;
	public String from_id;
	/**搜索次数*/
	public int spread_expire;
	/**渠道：首页渠道<index>，淘宝渠道<taobao>，微信渠道<wx>*/
	public String channel;
	public String channel_type;
	public String position;
	
	public String app_download_url;
	
	public String msg;
	/**退货跳入退货页面所用的*/
	public String about_id;
	
	/**
	 * 替换返利系数
	 */
	public String fanli_desc;
	public ActionBtnBean fanli_button;
	public String order_amount_desc;
	
	///老版本新人专享用到的
	public String status_desc;
	public String status_code;

	public String click_url;
	public String share_url;
	public String user_name;
	public String is_taobao_order;
	public String img_gif;
	
	/**
	 * Has no initialiser, so a new instance starts with false here.
	 */
	public boolean isFirstShow;//是否在屏幕中显示出来，刚开始默认是显示的
	public boolean fromTaobaoPage = false;
	public boolean showMallRebateBottomBtns = false;
	public HotPic action;
	public HotPic btn_action;
	public String clipboard_text;
	public String hightlight_text;// 唤醒跳转文案
	/**是否自动关闭分享页 1：自动关闭 -1(不传代表)：不关闭*/
	public String auto_close;
	/**IOS蒙版本**/
	public HotPic ok_btn_action;
	/**IOS蒙版描述**/
	public String ok_btn_text;
	public String future_note;
	
	public String alert_text;//京东用字段
	public String badge_num;//桌面角标用
	
	public boolean cannotChangeTag;//控制蒙版是否可以点击外面取消显示  true不可以  false可以
	public boolean openByMW;//true就要用小窗打开，其他用正常方式打开
	public boolean onlyShowTaobao;//是淘宝的不用分享
	/**
	 * A boxed Boolean, unlike the primitive flags around it, so it can hold null; unboxing a null
	 * value throws NullPointerException.
	 */
	public Boolean showJumpToSearchAlertDialog=false;//是否展示优惠券不可用弹窗
	public String jump_notice;//跳转提示文案
	public String use_taobao_package_name;//tm表示天猫 jd表示京东 使用上面element包名时为必填项 
	
    public String use_new_style;//1：新样式弹窗（直达页弹窗（有券）都使用这个字段）
    public String path;//新样式的浮层需要拿到页面会用到这个图片，所以用到了path 

    public ButtonBean re_buy_button;// 有絮淘宝领券按钮
    public ButtonBean1 share_buy_button;// 0元购按钮
    
    //直达页新加
    public String goodsId;
    
    public boolean showSearchNav=true;//是否展示淘宝的最上面的导航栏
    
    public String view_detail_text;//新手详情页弹窗
    public HotPic view_detail_action;//新手详情页弹窗
	
	/**
	 * Serialises the whole object with a fresh Gson on each call, nested HotPic, ActionBtnBean and
	 * button objects included; under Gson's default settings, null fields are left out.
	 */
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
