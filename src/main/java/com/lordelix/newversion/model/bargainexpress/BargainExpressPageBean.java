/*
 * One bargain-express page: a list of item summaries, banners typed HotPic, and a single URL
 * string.
 */
package com.lordelix.newversion.model.bargainexpress;

import com.lordelix.model.HotPic;

import java.io.Serializable;
import java.util.ArrayList;

public class BargainExpressPageBean implements Serializable {
    public String baoliao_url;
    public ArrayList<BargainExpressBrifeInfoBean> listdata;
    public ArrayList<HotPic> banners;
}
