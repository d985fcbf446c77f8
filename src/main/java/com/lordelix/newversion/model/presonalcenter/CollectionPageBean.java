/*
 * Date groups of collected goods plus an allow_share flag and a share_url, both kept as Strings.
 */
package com.lordelix.newversion.model.presonalcenter;

import java.io.Serializable;
import java.util.ArrayList;

public class CollectionPageBean implements Serializable{
    public ArrayList<CollectionGroupBean> listdata;
    public String allow_share;
    public String share_url;
}
