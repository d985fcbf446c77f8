/*
 * Serializable holder pairing a text label with a HotPic action, exposed both as public fields and
 * through getters and setters.
 */
package com.lordelix.model;

import java.io.Serializable;

/**
 * @describe 顶部通知实体类
 */
public class ActionBtnBean implements Serializable {

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * 内容
     */
    public String text;

    /**
     *跳转服务
     */
    public HotPic action;

    public HotPic getAction() {
        return action;
    }

    public void setAction(HotPic action) {
        this.action = action;
    }
}
