/*
 * Serializable index-page payload: two plain URL strings and a list of HotPic ad entries, all as
 * public fields.
 */
package com.lordelix.model.taobaoRebate;

import com.lordelix.model.HotPic;

import java.io.Serializable;
import java.util.ArrayList;

public class TaobaoIndexPageBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public String taobao_course_url;
    public String taobao_travel_url;
    public ArrayList<HotPic> taobao_index_ads;
}
