/*
 * Serializable goods record holding prices, rebate fields, an expiry string and a LastTimeBean,
 * plus a toString that lists most of the fields.
 */
package com.lordelix.model.superRebate;

import com.lordelix.model.brandPrivilege.LastTimeBean;

import java.io.Serializable;

public class GoodsBean implements Serializable {
     private static final long serialVersionUID = 1L;
     public String click_url;
     public String id;
     public String img;
     public String title;
     public String price_now;
     public String price_old;
     public String member_rebate_rate;
     public String expire_time;
     public LastTimeBean last_time;
     public String member_rebate;
    /**
     * True in each new instance, and left out of toString.
     */
    public boolean isFirstShow = true;

    @Override
    public String toString() {
        // Builds the text by concatenation, and price_old and isFirstShow are not printed; a null
        // string field shows as null inside quotes, for example title='null', and last_time prints
        // through its own toString.
        return "GoodsBean{" +
                "click_url='" + click_url + '\'' +
                ", id='" + id + '\'' +
                ", img='" + img + '\'' +
                ", title='" + title + '\'' +
                ", price_now='" + price_now + '\'' +
                ", member_rebate_rate='" + member_rebate_rate + '\'' +
                ", expire_time='" + expire_time + '\'' +
                ", last_time=" + last_time +
                ", member_rebate='" + member_rebate + '\'' +
                '}';
    }
}
