/*
 * Serializable holder for one search entry: the keyword, a history flag, the source code in
 * isFrom, and shop and type strings.
 */
package com.lordelix.model.search;

import java.io.Serializable;

public class SearchResultBean implements Serializable{
     private static final long serialVersionUID = 1L;

     /**
      * Defaults to false, so an entry counts as not from history unless it is set.
      */
     public boolean isHistoryData;

     //搜索关键词
     public String text;
     /**
      * 普通是0,走商品搜索
      * 1是百亿补贴
      * 2走到搜索店铺
      */
     public String isFrom;
     public String shop_id;
     public String shop_show_type;


     public String type;
     public String rebate_desc;



}
