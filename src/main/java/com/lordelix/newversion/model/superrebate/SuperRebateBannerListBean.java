/*
 * Wraps the super rebate banner list, with serialVersionUID pinned for Java serialization.
 */
package com.lordelix.newversion.model.superrebate;

import com.lordelix.model.HotPic;

import java.io.Serializable;
import java.util.ArrayList;

public class SuperRebateBannerListBean implements Serializable {

   private static final long serialVersionUID = 1L;
   public ArrayList<HotPic> banner_list;
}
