package com.lordelix.model.ninePointNine;

import com.lordelix.model.taobaoRebate.TimeBean;
import com.lordelix.newversion.model.JumpAlertDialogBean;
import com.lordelix.newversion.model.superrebate.ShopInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class NinePointNineBean implements Serializable{
    private static final long serialVersionUID = 1L;

    /**
     * The field groups below apply to different listing kinds, so any of them may be null.
     */
    public String type;//商品类型
    public String id;
    public String f_id;
    public String img;//图片
    public String recommend_type;//1-编辑推荐
    public String title;
    public String desc;
    public String price_old;
    public String price_now;
    public String volume;//销量
    public String discount;//折扣
    public String is_discount;//是否是折扣商品，1-是，0-不是
    public String price_desc;//价格浮动文本，使用了这个字段上面字段不显示
    public String award;//是否显示奖牌图标 1-显示
    public String is_favorite;//是否收藏
    public String need_taobao_login;
    public String coupon_price;//- 优惠券金额，小于等于0则表示没有优惠券
    public String member_rebate;//会员赠送的返现，非会员此值为空或者等于0
    public String coupon_url;//优惠券地址
    public String click_url;
    public String btn_name;
    public String hand_price_new;//最新的券后到手价格
    public String is_multiple;//0-不显示p数量 1-显示p的数量
    public String multiple;//p数量
    public String allow_share;//该商品是否允许分享，如果等于0则客户端不显示分享,如果等于1则正常显示
    /**
     * This is a timestamp held as text; parse it before comparing it with the clock.
     */
    public String expire_time;//- 惊喜价结束时间（时间戳）
    //日常商品专用
    public String coupon_dates;//优惠券期限
    public String is_fanli;// 是否显示-现在90%用户返利每一单
    public String is_post;//是否包邮 1-包邮 0-不包邮
    public String sale_month_num;//月销量
    public String after_coupon_price_new;//券后价
    public String member_rebate_new;//返利

    //蜜淘特有字段
    public String price_new;
    public String price_coupon;
    public String price_original;
    //以下字段日常没有
    public String shop_img;
    public String is_2in1;
    public String is_quantity_limit;
    //每期单品推荐专用
    public ArrayList<String> imgs;//每期单品推荐用于显示图片的数组，只有4个值
    /**
     * This is a primitive int, so a missing value reads as 0 rather than null.
     */
    public int remain_num;//剩余数量
    public String store_id;//店铺ID
    public String shop_id; //兼容num_iid
    public String store_logo;//店铺Logo
    public String store_title;//店铺名称
    public String goods_id;
    public String goods_shop;//商品id
    public String goods_detail;//商品详情
    public String goods_param;//规格参数
    public String details_app;//app商品详情页
    public String corner;//角标
    /**
     * For example, 100 on a 1080-pixel-wide screen scales to 100 × 1080 / 720 = 150 pixels.
     */
    public int corner_height;//角标高度 对720*720的图的大小，实际显示大小应该是此数值*(屏幕宽度/720)。这样：720P高度100，转换后的实际高度为100
    public int corner_width;//角标宽度 对720*720的图的大小，实际显示大小应该是此数值*(屏幕宽度/720)。这样：720P高度100，转换后的实际高度为100
    public String comment_num;//评论数
    public String logo;//异兔 和 卷皮 的 logo
    public String time_desc;//时间
    public ShopInfo shopinfo;//商家信息
    public String fanli_text;//- 除了显示90%用户返利以外
    public String fuli_text;//- “1元返利42元” 或者 “1元返利15元”
    public String hand_price;

    public String type_fanli;

    //返利信息
    public String member_rebate_rate;
    public String member_rebate_total;
    public JumpAlertDialogBean click_action;

    //新版9块9解析后得字段
    public String store_goods_num;//店铺宝贝数 3510,
    public String month_sale_num_new;//月销量(手淘) 15453,
    public String coupon_price_new;// 优惠券金额,
    public String coupon_price_full;//满减金额 50,
    public TimeBean last_time;

    //是翻牌情况
    public String kuadian_promotion_info;

    //弹窗info时显示动画
    public boolean isFirstShow = true;

}
