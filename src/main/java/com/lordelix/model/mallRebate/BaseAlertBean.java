/*
 * Holds the content of a two-button alert dialog: an image, a title and a message, plus each
 * button's label and the HotPic that describes where it leads.
 */
package com.lordelix.model.mallRebate;

import com.lordelix.model.HotPic;

import java.io.Serializable;

/**
 * 点击商家时剩余联盟时的弹框提示
 */
public class BaseAlertBean implements Serializable{
    private static final long serialVersionUID = 1L;
    public String image;//图片
    public String title;//标题
    public String msg;//内容
    public String left_button_text;//左边按钮
    public HotPic left_hotpic;//左边按钮跳转
    public String right_button_text;//右边按钮
    public HotPic right_hotpic;//右边按钮跳转
}
