package com.lordelix.model;

import com.lordelix.newversion.model.AnnouncementInfoBean;
import com.lordelix.newversion.model.bbs.AlertMessageBean;
import com.lordelix.newversion.model.firstpage.FirstPageOnTimeBuyBean;
import com.lordelix.model.ninePointNine.NinePointNineBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * app启动时返回的首页网络数据
 */

public class FirstPageNetDataBean implements Serializable {


    private static final long serialVersionUID = 1L;

    /**
     * 快递自动追踪批量查询
     */
    public ArrayList<String> order_check_urls;

    /**
     * 快递自动追踪功能的运单号正则
     */
    public String order_id_regex;

    /**
     * 首页滑动导航
     */
    public ArrayList<HotPic> nav_list;

    /**
     * 首页推荐列表
     * <p>
     * 首页右滑页面数据
     */
    public ArrayList<HotPicArray> list;

    /**
     * 活河搜索热词
     */
    public ArrayList<String> search_hot_list;

    /**
     * 活动热点服务列表，右侧滑动导航列上方的滑动图片层的数据
     */
    public ArrayList<HotPic> slide_ad_row;


    /**
     * Title and category tabs of the recommended goods section; each category is an id/name pair.
     */
    public String rec_title;

    public ArrayList<CategoryBean> rec_goods_cate;

    public ArrayList<AnnouncementInfoBean> notice_list;

    public static class CategoryBean implements Serializable {

        public String id;

        public String name;

    }

    /**
     * 右滑推荐商品部分离开屏幕顶部后，悬浮在该处的滑动图片广告数据
     */
    public ArrayList<HotPic> slide_ad_line_lengthways;

    /**
     * 全屏弹窗数据
     */
    public ArrayList<HotPic> full_screen_ads;

    /**
     * 开屏广告数据
     */
    public ArrayList<HotPic> hot_pics;

    /**
     * 红包广告位
     */
    public ArrayList<HotPic> red_envelope;

    //banner的今日完成订单数量
    public int today_report;

    //banner的新消息的数量
    public int msg_count;

    //banner的新消息未读的总提示文本信息
    public AlertMessageBean new_message;

    //用于计算涨粉节点的时间
    //还有一段时间开卖文本提示
    public FirstPageOnTimeBuyBean super_limit;

    //是否是淘宝accessId的key,1:是，其它是appKey
    public String is_use_baichuan;

    /**
     * 私域专享切换控制字段
     * 如果私域专享表情id和背景色不为空，私域专享开关控制区域显示，有背景和表情的展示部分,图片加载失败不再展示
     * 如果表情id 或者 背景色都为空 ，私域专享开关区域消失
     */
    //私域专享开关区域背景
    public PageBgInfoBean bg_info;

    /**
     * 下拉刷新私域用户总数
     */
    public String super_count;

    /**
     * 数据统计控制
     * 漫游轨迹服务
     * 快递追踪服务
     * 淘宝商品历史足迹服务
     */
    public GoodsTrackInfo goods_tracking;

    /**
     * Order tracking settings, kept apart from goods_tracking.
     */
    public OrderTrackInfo order_tracking;
    //新版淘宝足迹数据
    public NewFootPrintBean taobao_footprint;

    //超级返利手动引导发券是否显示
    public CouponGoGoodsDetailSwitchBean coupon_direct_open;

    //点击淘礼金开卡中转页通道和数据
    public ThroughPositionBean through_position_taolijin;

    //点击超级返利用户升级中转页通道和数据
    public ThroughPositionBean through_position_super;

    //快递追踪用户过滤机制
    public ArrayList<String> taobao_app_filter;

    //包邮专区入口广告
    public ArrayList<HotPic> baodao_ads;

    //包邮专区导购页二次确认信息
    public String baodao_confirm_notice;
    /**
     * These three fields belong to the same second confirmation as baodao_confirm_notice: its url,
     * button text and image.
     */
    public String baodao_confirm_url;
    public String baodao_confirm_button_text;
    public String baodao_confirm_img;

    public String ump_count;

    /**
     * Read by the legacy home page (activity.FirstPageActivity / FristPageFragment): "1" hides the
     * books entry and the good-bargain entry.
     */
    public String is_hidden_book;
    public String is_hidden_ugc;

    /**
     * Legacy home page: the ad rows under the nav grid, and the 9.9 and super-rebate goods of its
     * two tabs.
     */
    public ArrayList<HotPic> activity_list;
    public ArrayList<NinePointNineBean> ump_list;
    public ArrayList<NinePointNineBean> super_list;

    /**
     * Background of the private-domain switch area, given as a color string and an image.
     */
    public static class PageBgInfoBean implements Serializable {
        public String color;
        public String img;
    }

}
