/*
 * Holds the single click_url returned for a goods item.
 */
package com.lordelix.newversion.model;

import java.io.Serializable;

public class GetGoodsClickUrlTaobaoResultBean implements Serializable {

    public String click_url;
}
