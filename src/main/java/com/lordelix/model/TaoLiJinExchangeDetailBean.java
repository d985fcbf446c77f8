/*
 * Describes one exchange record through id, type, status and display strings, amount, time and
 * price, all held as text.
 */
package com.lordelix.model;

public class TaoLiJinExchangeDetailBean {
    public String remark;
    public String id;
    public String type_dis;
    public String type_detail_dis;
    public String status;
    public String status_dis;
    public String amount;
    public String add_time;
    public String accept_btn_text;
    public String price;

}
