/*
 * Holds the result of a clipboard check that drives a popup: its type, title, logo, message,
 * actions, target ids and optional goods data. The whole bean is stored in PrefsUtil as Gson JSON
 * under a caller-chosen key by saveToLocal and read back by getFromLocal. The nested GoodsData is
 * parsed separately and by hand with org.json, field by field. Because saveToLocal clears an entry
 * by writing an empty string, getFromLocal returns null for a cleared entry.
 */
package com.lordelix.model;

import com.google.gson.Gson;

import java.io.Serializable;

import com.lordelix.base.common.PrefsUtil;

import org.json.JSONObject;

/**
 * 精简版商品数据model
 */
public class ClipboardContentCheckResultBean implements Serializable {

    /**
     * An explicit serialVersionUID stops Java serialization from deriving one from the class
     * shape.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 拦截类型
     * <p>
     * coupon：优惠券
     * goods：商品
     * shop：店铺
     */
    public String type;

    /**
     * 弹窗标题及图标
     */
    public String title;
    public String logo;
    /**
     * 弹窗提示文本
     */
    public String message;

    public HotPic action;

    public HotPic params;

    /**
     * type=goods时，表示商品id
     * type＝coupon时，表示券id
     * type=shop时，表示店铺id
     */
    public String goods_id;

    /**
     * 商品数据
     */
    public GoodsData goods_data;

    /**
     * 店铺id
     */
    public String shop_id;
    /**
     * 店铺类型
     * J-京东，C-天猫，T-淘宝，MGJ-蘑菇街，PYQ-朋友圈，PDD-拼多多
     */
    public String shop_type;

    /**
     * 对话框的点击url
     */
    public String click_url;

    public String org_content;

    /**
     * 匹配内容
     */
    public String alert_text;

    /**
     * 高亮文本
     */
    public String hightlighttext;

    /**
     * 本地缓存
     *
     * @param key
     * @return
     */
    public static ClipboardContentCheckResultBean getFromLocal(String key) {
        // Whatever PrefsUtil holds goes straight to Gson. An empty string, as saveToLocal writes
        // for a null bean, yields null. Malformed JSON throws JsonSyntaxException to the caller.
        String json = PrefsUtil.getString(key);
        Gson gson = new Gson();
        return gson.fromJson(json, ClipboardContentCheckResultBean.class);
    }

    public static void saveToLocal(ClipboardContentCheckResultBean bean, String key) {

        // A null or empty key writes nothing at all.
        if (key == null || key.length() == 0) {
            return;
        }

        // A null bean clears the entry by storing an empty string; the key itself stays in
        // PrefsUtil.
        if (bean == null) {
            PrefsUtil.putString(key, "");
            return;
        }

        // Gson also serializes the nested GoodsData and the HotPic fields, so the whole popup
        // state comes back from getFromLocal.
        Gson gson = new Gson();
        String json = gson.toJson(bean);
        PrefsUtil.putString(key, json);
    }

    /**
     * 商品数据 model
     */
    public static class GoodsData implements Serializable {

        //商品图片
        public String img;
        //商品标题
        public String title;
        //商品平台来源图标
        public String logo;
        //优惠券后价
        public String coupon_price;
        //原价，单位：元
        public String price_now;

        //全网价
        public String price_hand;
        //返利金额，含会员升级,单位：元
        public String member_rebate;

        //销量,
        public String volume;

        //转赚返利金额，单位：元
        public String member_rebate_share;
        //可节省金额，单位：元
        public String price_save;

        public String shop_title;
        //商品类型 1- 淘宝 2-天猫 3-京东
        public String type;

        //商品二级类型 20-级返，21-招商内返，22-第三方半托管，23-半托管
        public String type_sec;
        /**
         * 淘宝联盟日常或专享推广链接
         */
        public String click_url;

        /**
         * 淘宝联盟优惠券链接
         */
        public String coupon;

        public String need_taobao_login;

        /**
         * 商品淘口令分享链接
         */
        public String share_url;

        /**
         * 商品Id
         */
        public String goods_id;

        /**
         * 快递自动追踪引导开关,1-显示"自动追踪"字样,其它-显示"订单追踪"字样
         */
        public String award;


        /**
         * 生鲜快递自动追踪提示文案
         */
        public String kuadian_promotion_info;

        /**
         * Returns null for a null or empty string and for any parse failure, which is caught and
         * printed. So callers must handle null.
         */
        public static GoodsData fromJson(String json) {
            if (json == null || json.length() == 0) {
                return null;
            }

            // optString gives an empty string for a missing key, so absent fields end up as an
            // empty string rather than null. For example, {"title":"A"} yields title "A" and every
            // other field empty.
            try {
                GoodsData data = new GoodsData();
                JSONObject obj = new JSONObject(json);
                data.img = obj.optString("img");
                data.title = obj.optString("title");
                data.logo = obj.optString("logo");
                data.coupon_price = obj.optString("coupon_price");
                data.price_now = obj.optString("price_now");
                data.price_hand = obj.optString("price_hand");
                data.member_rebate = obj.optString("member_rebate");
                data.volume = obj.optString("volume");
                data.member_rebate_share = obj.optString("member_rebate_share");
                data.price_save = obj.optString("price_save");
                data.shop_title = obj.optString("shop_title");

                data.type = obj.optString("type");
                data.type_sec = obj.optString("type_sec");
                data.click_url = obj.optString("click_url");
                data.coupon = obj.optString("coupon");
                data.need_taobao_login = obj.optString("need_taobao_login");
                data.share_url = obj.optString("share_url");
                data.goods_id = obj.optString("goods_id");
                //生鲜快递自动追踪字段
                data.award = obj.optString("award");
                data.kuadian_promotion_info = obj.optString("kuadian_promotion_info");
                return data;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Prints img through price_save only; shop_title, type, the link fields, goods_id and the
         * tracking fields are left out.
         */
        @Override
        public String toString() {
            return "GoodsData{" +
                    "img='" + img + '\'' +
                    ", title='" + title + '\'' +
                    ", logo='" + logo + '\'' +
                    ", coupon_price='" + coupon_price + '\'' +
                    ", price_now='" + price_now + '\'' +
                    ", price_hand='" + price_hand + '\'' +
                    ", member_rebate='" + member_rebate + '\'' +
                    ", volume='" + volume + '\'' +
                    ", member_rebate_share='" + member_rebate_share + '\'' +
                    ", price_save='" + price_save + '\'' +
                    '}';
        }
    }

    /**
     * Prints only title, message, logo, shop_id and click_url.
     */
    @Override
    public String toString() {

        return "title:" + title + ",message:" + message + "logo:" + logo
                + ",shop_id:" + shop_id + ",click_url:" + click_url;
    }
}
