/*
 * Wraps the announcement list, one AnnouncementInfoBean per entry.
 */
package com.lordelix.newversion.model;

import java.io.Serializable;
import java.util.ArrayList;

public class AnnouncementListBean implements Serializable {

    public ArrayList<AnnouncementInfoBean> listdata;   // 公告列表

}
