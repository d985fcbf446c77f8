/*
 * Carries a page of NewSearchGoodsBean items. The nested static RebateInfoBean holds one goods
 * item's price, rebate and award texts with its goods_id.
 */
package com.lordelix.newversion.model;

import java.io.Serializable;
import java.util.ArrayList;

public class NewSearchGetRebatePageBean implements Serializable {

    public ArrayList<NewSearchGoodsBean> listdata;

    public static class RebateInfoBean implements Serializable {
        public String price_hand;//券后价格
        public String rebate;//返利文字
        public String award;//奖励文字
        public String goods_id;//商品ID
    }

}
