/*
 * Describes a pop-up message: a title, a description, an image and a bottom row whose left and
 * right sides each pair a label with a HotPic. Every field is public and is also exposed through a
 * plain getter and setter, so both routes read and write the same state.
 */
package com.lordelix.newversion.model.bbs;

import com.lordelix.model.HotPic;

import java.io.Serializable;

/**
 * 消息弹框
 * 没有的为空字段
 */
public class AlertMessageBean implements Serializable {
    public String id;//消息弹框id
    public String title;//标题
    public String desc;//描述,icon为弹框底部的描述
    public String msg;//底部右侧文字,icon不显示，文字显示使用该字段，按钮，该字段不显示，只有icon显示该字段
    public String left_button_text;//底部左侧文字
    public HotPic left_hotpic;//左侧跳转信息
    public String right_button_text;//底部右侧文字
    public HotPic right_hotpic;//右侧跳转信息

    public String image;//图片

    /**
     * Each getter and setter below only returns or assigns its field, with no null check or copy,
     * so a HotPic taken from a getter is the same object the bean holds and later changes to it
     * show through.
     */
    public String getDesc() {
        return desc;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getLeft_button_text() {
        return left_button_text;
    }

    public HotPic getLeft_hotpic() {
        return left_hotpic;
    }

    public String getMsg() {
        return msg;
    }

    public String getRight_button_text() {
        return right_button_text;
    }

    public HotPic getRight_hotpic() {
        return right_hotpic;
    }

    public String getTitle() {
        return title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLeft_button_text(String left_button_text) {
        this.left_button_text = left_button_text;
    }

    public void setLeft_hotpic(HotPic left_hotpic) {
        this.left_hotpic = left_hotpic;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRight_button_text(String right_button_text) {
        this.right_button_text = right_button_text;
    }

    public void setRight_hotpic(HotPic right_hotpic) {
        this.right_hotpic = right_hotpic;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
