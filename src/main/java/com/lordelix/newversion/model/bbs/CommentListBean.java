/*
 * Holds CommentBean entries under the comment_list field.
 */
package com.lordelix.newversion.model.bbs;

import java.io.Serializable;
import java.util.ArrayList;

public class CommentListBean implements Serializable{
	public ArrayList<CommentBean> comment_list;
}
