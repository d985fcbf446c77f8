/*
 * One BBS top-navigation entry, listed in BBSConfigBean.top_nav, with a title and a type string.
 */
package com.lordelix.newversion.model.bbs;

import java.io.Serializable;

public class NavBean implements Serializable {
    public String title;
    public String type;
}
