/*
 * One reply inside CommentBean.comments: the sender, the target user and the content text.
 */
package com.lordelix.newversion.model.bbs;

import java.io.Serializable;

/**
 * 子评论
 */
public class ReCommentBean implements Serializable {
	public String uid;
	public String user_name;
	public String to_uid;
	public String to_user_name;
	public String content;
}
