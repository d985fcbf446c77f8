/*
 * Serializable coupon record whose price, time, URL and shop fields are all strings; StoreinfoBean
 * holds a list of these.
 */
package com.lordelix.model.superRebate;

import java.io.Serializable;

public class CouponsBean implements Serializable{
     private static final long serialVersionUID = 1L;
     public String price_max;
     public String price;
     public String pub_time;
     public String url;
     public String shop_id;
     public String is_2in1;
     public String expire_time;


}
