/*
 * Holds two search page settings, both kept as strings, so checks compare text such as "1".
 */
package com.lordelix.newversion.model;

import java.io.Serializable;

public class NewSearchConfigBean implements Serializable {

    public String is_search_new;       // 搜索页面是否需要显示淘宝内容  值为1显示
    public String show_nav;            // 显示内容标识对应，values(all=全部,taobao=淘宝，jd=京东，hitao=海淘，juhuasuan=聚划算，goldpool=金牌拼团，crossborder=境外)

}
