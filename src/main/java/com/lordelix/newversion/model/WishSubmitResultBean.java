/*
 * Carries an id and a message string returned from submitting a wish.
 */
package com.lordelix.newversion.model;

public class WishSubmitResultBean {
    public String id;
    public String msg;//提交失败又存在用户信息会员等级不足,就会返回msg
}
