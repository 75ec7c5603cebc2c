/*
 * Holds one comment's text, through the cotent accessors, and its time, both as unparsed strings
 * with no checks.
 */
package com.norvazo.model;

import com.norvazo.model.util.NoSingleton;

/**
 * 勤廉新闻的一条评论
 */
public class QinlianCommentModel extends NoSingleton {
	private String cotent;
	private String time;

	public String getCotent() {
		return cotent;
	}

	public void setCotent(String cotent) {
		this.cotent = cotent;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
