/*
 * Holds the hot search word list and the search box ad slot action.
 */
package com.lordelix.newversion.model;

import com.lordelix.model.HotPic;

import java.io.Serializable;
import java.util.ArrayList;

public class NewSearchTagBean implements Serializable {

    public ArrayList<String> search_hot_list;//热门搜索
    public HotPic adv_action;           // 搜索框广告位点击行为
}
