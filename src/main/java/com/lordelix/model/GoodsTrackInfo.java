/*
 * Serializable wrapper around a list of trackPages, each a UrlAndPara entry.
 */
package com.lordelix.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 保存快递追踪、漫游轨迹数据的相关实体类
 */
public class GoodsTrackInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public ArrayList<UrlAndPara> trackPages;
}
