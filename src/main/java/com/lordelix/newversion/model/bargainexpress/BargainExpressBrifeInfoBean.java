/*
 * Summary fields for one bargain-express goods item, all held as strings. BargainExpressPageBean
 * lists these, and BargainExpressInfoBean extends this class with detail fields; the flag fields
 * carry "1" or "0" text, so compare them as strings.
 */
package com.lordelix.newversion.model.bargainexpress;

import java.io.Serializable;

public class BargainExpressBrifeInfoBean implements Serializable {
    public String goods_id;
    public String goods_title;
    public String goods_img;
    public String pub_time_dis;
    public String status_dis;
    public String price_desc;
    public String rec_count_dis;
    public String store_name;
    public String need_taobao_login;//"需要用淘宝账号登录 1是0否"
    public String show_detail;//"是否显示商品描述,1显示 0不显示"
    public String comment_count;//评论数
}
