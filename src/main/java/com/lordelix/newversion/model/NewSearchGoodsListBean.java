/*
 * Holds a search result page: the goods list, a HotPic tips entry, and notice and share texts with
 * their addresses.
 */
package com.lordelix.newversion.model;

import com.lordelix.model.HotPic;

import java.io.Serializable;
import java.util.ArrayList;

public class NewSearchGoodsListBean implements Serializable {

    public ArrayList<NewSearchGoodsBean> listdata;
    public HotPic tips;                // 点击跳转，描述
    public String notice;
    public String notice_url;
    public String share_rights_notice;
    public String share_url;
}
