/*
 * One appeal list row; it has both id and oid alongside order_number, and every field, status
 * included, is a String.
 */
package com.lordelix.newversion.model.presonalcenter;

import java.io.Serializable;

public class AppealBean implements Serializable{
    public String id;
    public String oid;
    public String order_number;
    public String add_time_dis;
    public String img;
    public String status_dis;
    public String order_time;
    public String status;
}
