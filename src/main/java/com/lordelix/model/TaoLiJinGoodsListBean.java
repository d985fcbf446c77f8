/*
 * Wraps a list of TaoLiJinGoodsBean entries; the list may be null.
 */
package com.lordelix.model;

import java.util.ArrayList;

public class TaoLiJinGoodsListBean {
    public ArrayList<TaoLiJinGoodsBean> list;
}
