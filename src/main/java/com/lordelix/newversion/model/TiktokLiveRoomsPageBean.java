/*
 * Groups a live rooms page: HotPic ads and the rooms, each carrying its own goods.
 */
package com.lordelix.newversion.model;

import com.lordelix.model.HotPic;

import java.io.Serializable;
import java.util.ArrayList;

public class TiktokLiveRoomsPageBean implements Serializable {

    public ArrayList<HotPic> hotpics;                  // 广告
    public ArrayList<TiktokLiveRoomInfoBean> listdata; // 直播间列表

}
