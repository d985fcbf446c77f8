/*
 * Holds two prompt texts shown when returning from two shopping apps.
 */
package com.lordelix.newversion.model;

import java.io.Serializable;

public class AppBackTipBean implements Serializable {

    public String taobao_back_tips; //淘宝返回时的提示文本
    public String jingdong_back_tips; //京东返回时的提示文本

}
