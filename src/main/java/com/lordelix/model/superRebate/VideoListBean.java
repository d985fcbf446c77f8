/*
 * Serializable wrapper for a list of VideoInfoBean entries that stays null until assigned.
 */
package com.lordelix.model.superRebate;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 视频列表
 * 视频中带有海报路径
 */
public class VideoListBean implements Serializable{
    private static final long serialVersionUID = 1L;

    public ArrayList<VideoInfoBean> listdata;
}
