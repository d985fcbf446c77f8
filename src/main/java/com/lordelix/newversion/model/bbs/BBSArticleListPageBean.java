/*
 * Wraps the BBS article list, which is stored under datalist rather than listdata.
 */
package com.lordelix.newversion.model.bbs;

import java.util.ArrayList;

public class BBSArticleListPageBean {
    public ArrayList<BBSArticleListItemBean> datalist;
}
