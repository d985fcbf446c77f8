/*
 * Serializable flat record for one goods item, holding ids, text, image URLs, prices and flags as
 * strings, plus the corner image size as ints.
 */
package com.lordelix.model.signEveryDay;

import java.io.Serializable;

public class GoodsItemBean implements Serializable{
     private static final long serialVersionUID = 1L;

     public String id;
     public String type;
     public String url;
     public String name;
     public String logo;
     public String img;
     public String saveMoney;
     public String price;
     public String oldPrice;
     public String saleNumPerMonth;

     public String click_url;

     public String corner;
     /**
      * corner_width and corner_height are ints, so they default to 0 when never set, while the
      * string fields default to null.
      */
     public int corner_width;
     public int corner_height;
    public String shop_id;
    public String is_2in1;
    public String shop_img;

    public String ticketTitle;
    public String rebateRate;
    public String needLogin;
    public String adReward;
    public String adRewardType;

}
