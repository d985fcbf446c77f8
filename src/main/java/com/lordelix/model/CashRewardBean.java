/*
 * Serializable reward record: official account and mini-program ids and path, subscription flag,
 * notice text and withdrawal amount.
 */
package com.lordelix.model;

import java.io.Serializable;

/**
 * 现金奖励实体类
 */
public class CashRewardBean implements Serializable {

    /**
     * An explicit serialVersionUID stops Java serialization from deriving one from the class
     * shape.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 公众号ID
     */
    public String official_account_id;

    /**
     * 是否已关注
     */
    public int is_subscribe;

    /**
     * 微信小程序原始ID
     */
    public String wxapp_user_name;

    /**
     * 小程序页面地址
     */
    public String wxapp_page_path;

    /**
     * 公告说明
     */
    public String notice;

    /**
     * 提现金额
     */
    public float price;
}
