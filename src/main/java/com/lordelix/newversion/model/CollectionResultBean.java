/*
 * Holds a collection result's f_id and its channel code string.
 */
package com.lordelix.newversion.model;

public class CollectionResultBean {

    public String f_id;
    public String channel;//1 淘宝 2 京东

}
