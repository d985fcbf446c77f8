/*
 * Holds display strings for one entry: logo, titles, image, URL and button text, all held as text.
 */
package com.lordelix.model;

import java.io.Serializable;

public class TakeAwayFoodRebateInfoBean implements Serializable {
    public String logo;
    public String title;
    public String title_other;
    public String title_other_more;
    public String img;
    public String url;
    public String button;
    private static final long serialVersionUID = 1L;
}
