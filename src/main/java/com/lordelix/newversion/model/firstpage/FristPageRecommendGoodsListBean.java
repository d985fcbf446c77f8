/*
 * Holds a cache_key and a list of recommended goods, whose entries extend
 * PanicBuyingGoodsInListBean with a second image, two click actions and price fields.
 */
package com.lordelix.newversion.model.firstpage;

import com.lordelix.model.HotPic;
import com.lordelix.model.superRebate.PanicBuyingGoodsInListBean;

import java.io.Serializable;
import java.util.ArrayList;

public class FristPageRecommendGoodsListBean implements Serializable{
    public String cache_key;
    public ArrayList<FirstPageRecommendGoodsBean> listdata;


    /**
     * Inherits every field of PanicBuyingGoodsInListBean; the prices and img_split_rate are
     * Strings, so any arithmetic needs parsing first.
     */
    public static class FirstPageRecommendGoodsBean extends PanicBuyingGoodsInListBean{
        public String item_type;
        public String img2;
        public HotPic img_click_action;
        public HotPic img2_click_action;
        public String real_price;
        public String price;
        public String price_save;
        public String img_split_rate;
    }
}
