/*
 * Three alternative link strings for one goods item: wap, pc and weixin.
 */
package com.lordelix.newversion.model.presonalcenter;

public class GoodsSpreadUrlBean {
    public String wap_link;
    public String pc_link;
    public String weixin_link;
}
