/*
 * Wraps a list of TaoLiJinExchangeDetailBean records; the list may be null.
 */
package com.lordelix.model;

import java.util.ArrayList;

public class TaoLiJinExchangeDetailListBean {
    public ArrayList<TaoLiJinExchangeDetailBean> list;

}
