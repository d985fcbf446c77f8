/*
 * Three public strings: a user name, an open id and a platform.
 */
package com.lordelix.model;

/**
 * 第三方登录所需要的用户数据
 */
public class ThirdPartLoginUserBean {

    public String userName;

    public String openId;

    public String plateForm;
}
