package com.lordelix.model.personalCenter;

import java.io.Serializable;

/**
 * 密保问题（securityinfo_quest_edit）
 */
public class MySecurity implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 已设置的密保问题，未设置时为空
	 */
	public String question;

	/**
	 * Never null: a reply without a question reads as "", which the screen takes as not set.
	 */
	public String getQuestion() {
		return question == null ? "" : question;
	}
}
