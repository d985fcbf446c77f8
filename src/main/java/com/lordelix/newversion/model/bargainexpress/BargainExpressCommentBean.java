/*
 * One comment on a bargain-express goods item, with every field a string;
 * BargainExpressCommentListBean collects these in listdata.
 */
package com.lordelix.newversion.model.bargainexpress;

import java.io.Serializable;

public class BargainExpressCommentBean implements Serializable {
    public String add_name;
    public String add_time_dis;
    public String avatar;
    public String content;
    public String goods_title;
    public String id;
}
