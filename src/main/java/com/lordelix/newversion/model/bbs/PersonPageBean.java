/*
 * A user's page data: PersonPageTopInfoBean user_info plus a list of BBSBrifeInfoBean posts.
 */
package com.lordelix.newversion.model.bbs;

import java.io.Serializable;
import java.util.ArrayList;

public class PersonPageBean implements Serializable {
    public PersonPageTopInfoBean user_info;
    public ArrayList<BBSBrifeInfoBean> post_list;//"type" : "list：社区普通类型 brush ： 刷单类型"
}
