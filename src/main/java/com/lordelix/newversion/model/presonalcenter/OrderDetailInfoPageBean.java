/*
 * Order detail page holding time points, title-value info rows, goods items, a share button,
 * rebate text and shop fields.
 */
package com.lordelix.newversion.model.presonalcenter;

import com.lordelix.model.personalCenter.OrderDetailGoodsItemBean;
import com.lordelix.newversion.model.ButtonBean;

import java.util.ArrayList;

public class OrderDetailInfoPageBean {
    public String id;
    public String is_hide;
    /**
     * An int index into time_points; nothing here checks it against the list, so a value at or
     * beyond time_points.size() would throw on get.
     */
    public int current_time_point_index;

    public ArrayList<TimePointBean> time_points;
    public ArrayList<TitleValueBean> infos;
    public ArrayList<OrderDetailGoodsItemBean> details;

    public ButtonBean share_button;
    public String fanli_desc_perfix;
    public String fanli_desc;

    public String shop_name;
    public String is_taobao_order;
    public String oid;

    public String order_tag;

    /**
     * Text and time for one point in time_points.
     */
    public static class TimePointBean{
        public String text;
        public String time;
    }

    /**
     * Despite its name it has value and text fields, with no title field.
     */
    public static class TitleValueBean{
        public String value;
        public String text;
    }
}
