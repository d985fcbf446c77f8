package com.lordelix.model;

/**
 * Description: 账户绑定完成后的状态
 */
public class AccountBindStatusBean {
    //新绑定鉴权token
    public String session_key;

    //绑定完成后是否需要提交完善资料
    //true:需要提交；false：不需要提交
    public String need_submit_info;

    //表单提交页面url，当need_submit_info为true时需要
    public String submit_info_url;

    //鉴权key生成方式，1:一次性生成；0:两次生成
    public String type;
}
