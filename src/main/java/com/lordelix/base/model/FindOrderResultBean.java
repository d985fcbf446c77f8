/*
 * Server reply to an order search, holding only its message text.
 */
package com.lordelix.base.model;

/**
 * 搜索订单的服务端返回
 */
public class FindOrderResultBean {
    public String msg;
}
