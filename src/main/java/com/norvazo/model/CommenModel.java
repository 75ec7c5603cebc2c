/*
 * Holds an id and a title as plain strings, each with a getter and a setter and no checks on
 * either value.
 */
package com.norvazo.model;

import com.norvazo.model.util.NoSingleton;

/**
 * 知识库、政务文章列表中的一条：编号和标题
 */
public class CommenModel extends NoSingleton {
	private String id;
	private String title;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
