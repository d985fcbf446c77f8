/*
 * Holds an exchange id and the matching exchange address.
 */
package com.lordelix.newversion.model;

import java.io.Serializable;

public class TaoLiJinGoodsUrlBean implements Serializable {

    public String exchange_id;
    public String exchange_url;

}
