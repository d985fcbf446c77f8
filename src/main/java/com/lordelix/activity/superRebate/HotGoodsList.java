package com.lordelix.activity.superRebate;

import com.lordelix.model.ninePointNine.NinePointNineBean;
import com.lordelix.model.superRebate.PanicBuyingGoodsInListBean;
import com.lordelix.model.superRebate.SuperRebateGoodsBean;

import java.util.ArrayList;

/**
 * The related goods of a super-rebate detail (hot_goods) as the goods cells of this legacy page
 * show them: goods entries only (picture entries are dropped), with the fields the cells read.
 */
class HotGoodsList {

    static ArrayList<NinePointNineBean> of(ArrayList<SuperRebateGoodsBean> hotGoods) {
        ArrayList<NinePointNineBean> list = new ArrayList<>();
        if (hotGoods == null) {
            return list;
        }
        for (SuperRebateGoodsBean item : hotGoods) {
            PanicBuyingGoodsInListBean goods = item.goods;
            if (goods == null) {
                continue;
            }
            NinePointNineBean bean = new NinePointNineBean();
            bean.id = goods.id;
            bean.type = goods.type;
            bean.img = goods.img;
            bean.title = goods.title;
            bean.price_now = goods.price_now;
            bean.price_old = goods.price_original;
            bean.coupon_price = goods.coupon_price;
            bean.coupon_url = goods.coupon_url;
            bean.click_url = goods.click_url;
            bean.shop_id = goods.shop_id;
            bean.is_2in1 = goods.is_2in1;
            bean.member_rebate = goods.member_rebate;
            bean.member_rebate_rate = goods.member_rebate_rate;
            bean.fanli_text = goods.fanli_text;
            list.add(bean);
        }
        return list;
    }
}
