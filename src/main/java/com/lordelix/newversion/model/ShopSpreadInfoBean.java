/*
 * Holds a shop's spread link and its spread_ewm string.
 */
package com.lordelix.newversion.model;

public class ShopSpreadInfoBean {
    public String spread_link;
    public String spread_ewm;
}
