/*
 * Detail record of one appeal; every field is a String, including the flag-like editable and
 * member_rebate_checked.
 */
package com.lordelix.newversion.model.presonalcenter;

import java.io.Serializable;

public class AppealDetailInfoBean implements Serializable{
    public String id;
    public String img;
    public String title;
    public String order_number;
    public String order_amount;
    public String order_time;
    public String add_time_dis;
    /**
     * Spelled statu, not status; it is a separate field from status_dis.
     */
    public String statu;
    public String status_dis;
    public String editable;                     //1-带编辑按钮(申诉详情)，空-不带编辑按钮(申诉审核详情)
    public String check_time_dis;
    public String check_notes;
    public String member_rebate_checked;        //0-未通过，1-审核通过
}
