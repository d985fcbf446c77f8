/*
 * Pairs a menu icon resource id with its label; the constructor sets both.
 */
package com.lordelix.model;

/**
 * Description: 通用的标题栏右上角的菜单项
 */
public class CommonTitleBarMenuItem {
    //菜单icon
    public int picId;

    //菜单项文案
    public String title;

    public CommonTitleBarMenuItem(int picId, String title){
        this.picId = picId;
        this.title = title;
    }
}
