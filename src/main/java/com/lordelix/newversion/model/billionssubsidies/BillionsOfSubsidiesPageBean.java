/*
 * Groups two image lists and a tag list for one page; only the nested Tag is Serializable, so Tag
 * can be serialized apart from its page.
 */
package com.lordelix.newversion.model.billionssubsidies;

import com.lordelix.model.HotPic;

import java.io.Serializable;
import java.util.ArrayList;

public class BillionsOfSubsidiesPageBean {

    public ArrayList<HotPic> two_ads;
    public ArrayList<Tag> type_list;
    public ArrayList<HotPic> banner_list;

    public static class Tag implements Serializable {
        public String title;
        public String code;
    }
}
