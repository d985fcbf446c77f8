/*
 * Stores one clipboard text with its creation time and ignore flag; toString emits these three
 * fields as Gson JSON.
 */
package com.lordelix.model;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 剪贴板校验结果的存储实体
 */
public class ClipboardContentBean implements Serializable {

    //剪贴板文本
    public String content;

    //创建时间
    public long createTime;

    //是否请求过服务端，服务端是否忽略了
    public boolean ignore;

    @Override
    public String toString() {

        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
