/*
 * One collected item holds flat String fields plus three nested beans, each of a different goods
 * type, wrapped in a list under listdata.
 */
package com.lordelix.newversion.model.presonalcenter;

import com.lordelix.model.ninePointNine.NinePointNineBean;
import com.lordelix.model.superRebate.PanicBuyingGoodsInListBean;
import com.lordelix.newversion.model.NewSearchGoodsBean;

import java.io.Serializable;
import java.util.ArrayList;

public class CollectionListBean implements Serializable{
    public ArrayList<CollectionBean> listdata;
    /**
     * Every flag here, such as is_lose, has_bought, has_right and is_owner, is a String, so checks
     * on them compare text rather than booleans.
     */
    public static class CollectionBean implements Serializable{
        public String id;
        public String f_id;
        public String type;
        public String title;
        public String desc;
        public String price;
        public String price_quanhou;
        public String img;
        public String logo;
        public String volme;
        public String coupon;
        public String rebate;
        public String need_taobao_login;
        /**
         * id, f_id and goods_id are three separate identifiers; none is derived from another here.
         */
        public String goods_id;
        public String is_lose;
        public String shop_id;
        public String shop_title_full;
        public String favorite_time;
        public String status;
        public String is_favorite;
        public String sharebtn;
        public String commission_rate;
        public String has_bought;
        public String has_right;
        public String is_owner;
        public String channel;
        public String click_url;
        /**
         * searchorginfo, superorginfo and umporginfo hold the item as three different bean types;
         * this class does not decide which one is filled.
         */
        public NewSearchGoodsBean searchorginfo;
        public PanicBuyingGoodsInListBean superorginfo;
        public NinePointNineBean umporginfo;
    }

}
