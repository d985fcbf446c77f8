/*
 * Extends NinePointNineBean with a ticket type, a price string and a group string, and adds no
 * behaviour.
 */
package com.lordelix.model.superRebate;

import com.lordelix.model.ninePointNine.NinePointNineBean;

import java.io.Serializable;

/*
* 超级卷商品
* */
public class superCouponGoodsBean extends NinePointNineBean implements Serializable{
    private static final long serialVersionUID = 1L;

    public String ticket_type;
    /** 商品价格 */
    public String price;
    public String group;


}
