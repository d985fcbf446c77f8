/*
 * Three String fields; data carries the appeal ID as text, not a nested object.
 */
package com.lordelix.newversion.model.presonalcenter;

public class AppealPostResultBean {
    public String status;           //1-审核成功 其它-审核失败
    public String info;             //反馈结果描述
    public String data;             //申诉ID
}
