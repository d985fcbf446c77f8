/*
 * BBS configuration: the top navigation tabs as NavBean entries, plus switch, off-message, posting
 * and post-rule values, all held as strings.
 */
package com.lordelix.newversion.model.bbs;

import java.io.Serializable;
import java.util.ArrayList;

public class BBSConfigBean implements Serializable {
    public ArrayList<NavBean> top_nav;
    public String bbs_switch;
    public String bbs_off_msg;
    public String is_off_post;
    public String can_post;
    public String post_rule_id;
}
