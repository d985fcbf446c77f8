/*
 * Serializable search result pairing a result-type string with the URL to go to next.
 */
package com.lordelix.model.taobaoRebate;

import java.io.Serializable;

/**
 * 功能：
 * 1.判断当前搜索的宝贝应该进入淘宝客还是进入超级返利
 */

public class TaobaoGoodsSearchResultBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public String search_result_type;
    public String goto_url;   //宝贝url（含参数）
}
