/*
 * Describes one live room with the same fields as DouYinInfoBean, plus goods_list holding that
 * room's goods.
 */
package com.lordelix.newversion.model;

import java.io.Serializable;
import java.util.ArrayList;

public class TiktokLiveRoomInfoBean implements Serializable {

    public String id;
    public String click_url;
    public String title;
    public String img;
    public String avatar;
    public String notes;
    public String fans_num;
    public int is_live;
    public String type;
    public String live_desc;
    public ArrayList<TiktokLiveRoomGoodsInfoBean> goods_list;    // 该直播间的商品信息


}
