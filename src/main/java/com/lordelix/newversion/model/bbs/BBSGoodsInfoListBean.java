/*
 * A list of BBS goods summaries plus an accompanying message string.
 */
package com.lordelix.newversion.model.bbs;

import java.io.Serializable;
import java.util.ArrayList;

public class BBSGoodsInfoListBean implements Serializable{
    public ArrayList<BBSGoodsInfoBean> listdata;
    public String msg;
}
