/*
 * Describes one goods item inside a live room, with the goods card fields except store name and
 * logo.
 */
package com.lordelix.newversion.model;

public class TiktokLiveRoomGoodsInfoBean implements java.io.Serializable {

    public String title;
    public String shop_id;
    public String volume;
    public String price;
    public String rebate;
    public String img;
    public String logo;
    public String super_id;
    public String click_url;
    public String goods_id;


}
