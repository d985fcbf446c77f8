/*
 * One merchant activity notice: an ID with the title and intro text that are displayed.
 */
package com.lordelix.model.mallRebate;

import java.io.Serializable;

/**
 * 美品商家活动通知bean
 */
public class ShopNoticeBean implements Serializable{
    private static final long serialVersionUID = 1L;
    public String id;
    public String title;//标题
    public String intro;//介绍
}
