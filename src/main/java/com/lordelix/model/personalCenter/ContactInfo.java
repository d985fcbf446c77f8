/*
 * Holds a user's contact and withdrawal-account details as eleven public String fields. Each
 * getter and setter reads or writes the field of the same name, so direct access and the accessors
 * always see the same value. An instance is built either empty and then filled through setters, or
 * filled at once by the full constructor. toString prints every field for logging.
 */
package com.lordelix.model.personalCenter;

import java.io.Serializable;

public class ContactInfo implements Serializable {

    /**
     * Field serialVersionUID
     */
    public static final long serialVersionUID = 1L;
    /**
     * 用户ID
     **/
    public String uid;

    /**
     * 用户名
     **/
    public String user_name;

    /**
     * 姓别 1男 0女
     **/
    public String sex;

    /**
     * 出生年月日
     **/
    public String birthday;

    /**
     * QQ
     **/
    public String qq;

    /**
     * 联系地址
     **/
    public String address_desc;

    /**
     * 邮编
     **/
    public String postcode;

    /**
     * 账户类型 bank 银行卡 alipay 支付宝
     **/
    public String account_type;

    /**
     * 账号
     **/
    public String account_id;

    /**
     * 修改账号链接
     **/
    public String account_edit_url;

    /**
     * 更多账户链接
     **/
    public String account_more_url;

    /**
     * Declaring the eleven-argument constructor removes Java's implicit no-argument one, so this
     * keeps new ContactInfo() available; every field starts null.
     */
    public ContactInfo() {
        super();
    }

    public String getAccount_edit_url() {
        return account_edit_url;
    }

    public String getAccount_id() {
        return account_id;
    }

    public String getAccount_more_url() {
        return account_more_url;
    }

    public String getAccount_type() {
        return account_type;
    }

    public String getAddress_desc() {
        return address_desc;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getPostcode() {
        return postcode;
    }

    public String getQq() {
        return qq;
    }

    public String getSex() {
        return sex;
    }

    public String getUid() {
        return uid;
    }

    public String getUser_name() {
        return user_name;
    }

    /**
     * No setter checks its input, so null, empty or badly formatted values, such as a sex other
     * than 1 or 0, are stored as given.
     */
    public void setAccount_edit_url(String account_edit_url) {
        this.account_edit_url = account_edit_url;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public void setAccount_more_url(String account_more_url) {
        this.account_more_url = account_more_url;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    public void setAddress_desc(String address_desc) {
        this.address_desc = address_desc;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    /**
     * Lists all eleven fields in declaration order with each value in single quotes; a null field
     * shows as uid='null' because string concatenation turns null into that text.
     */
    @Override
    public String toString() {
        return "ContactInfo{" + "uid='" + uid + '\'' + ", user_name='" + user_name + '\'' + ", sex='" + sex + '\'' + ", birthday='" + birthday + '\'' + ", qq='" + qq + '\'' + ", address_desc='" + address_desc + '\'' + ", postcode='" + postcode + '\'' + ", account_type='" + account_type + '\'' + ", account_id='" + account_id + '\'' + ", account_edit_url='" + account_edit_url + '\'' + ", account_more_url='" + account_more_url + '\'' + '}';
    }

    /**
     * Takes the fields in the order they are declared; all eleven are Strings, so swapping two
     * arguments, say account_type and account_id, still compiles and silently stores them in the
     * wrong fields.
     */
    public ContactInfo(String uid, String user_name, String sex, String birthday, String qq, String address_desc, String postcode, String account_type, String account_id, String account_edit_url, String account_more_url) {
        this.uid = uid;
        this.user_name = user_name;
        this.sex = sex;
        this.birthday = birthday;
        this.qq = qq;
        this.address_desc = address_desc;
        this.postcode = postcode;
        this.account_type = account_type;
        this.account_id = account_id;
        this.account_edit_url = account_edit_url;
        this.account_more_url = account_more_url;
    }
}
