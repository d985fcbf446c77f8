/*
 * Holds one shop entry in the more-rebate or discount list: the shop's identity, a title, the old
 * and new rebate figures with their prefix and price, a start and end time, and the click target.
 */
package com.lordelix.model.mallRebate;

import java.io.Serializable;

/**
 * 更多返利/折扣元素
 */
public class MoreRebateBean implements Serializable{
    private static final long serialVersionUID = 1L;
    public String shop_id;
    public String shop_name;
    public String title;//标题
    public String old_rebate;//前面几n-最多两个字符，结果如:1.3(旧折扣)-0.1(新折扣)
    public String new_rebate_prefix;//新返利前缀,如返利率-15.8%-50
    public String new_rebate;//新返利
    public String new_rebate_price;//新返利后面显示（Double,保留两个小数）
    public String remaining_time_desc;//时间前缀
    public String expire_time;//结束时间，"2016-09-12 10:00:00 以上"
    public String start_time;//开始时间, "2016-09-12 10:00:00 以上"
    public String click_url;//点击领取地址
    public String img;//首页显示图片
    /**
     * Starts true on every new instance, so each entry animates the first time it is shown.
     */
    public boolean isFirstShow = true;//是否是第一次显示，用于动画

}
