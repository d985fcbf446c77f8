/*
 * One top-level comment on a post, with its author, target user, content, counts and status all as
 * strings, so the counts must be parsed before any arithmetic. The comments list holds
 * ReCommentBean replies, which carry only user ids, names and content; CommentListBean holds these
 * comments.
 */
package com.lordelix.newversion.model.bbs;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 评论
 */
public class CommentBean implements Serializable {
	public String id;
	public String post_id;
	public String uid;
	public String user_id;
	public String user_name;
	public String avatar;//头像
	public String to_uid;
	public String to_user_name;
	public String content;
	public String created_at_dis;

	public String like_count;
	public String is_delete;
	public String floor;
	public String comment_count;
	public String read_count;
	public String status;
	public String post_title;

	public ArrayList<ReCommentBean> comments;
}
