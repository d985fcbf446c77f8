/*
 * Pairs a button's display text with its HotPic action.
 */
package com.lordelix.newversion.model;

import com.lordelix.model.HotPic;

import java.io.Serializable;

public class ButtonBean implements Serializable {

    public String text;                // 文字
    public HotPic action;              // 动作

}
