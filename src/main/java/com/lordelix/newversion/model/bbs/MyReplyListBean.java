/*
 * Holds MyReplyBean reply entries under the comment_list field.
 */
package com.lordelix.newversion.model.bbs;

import java.io.Serializable;
import java.util.ArrayList;

public class MyReplyListBean implements Serializable {
    public ArrayList<MyReplyBean> comment_list;
}
