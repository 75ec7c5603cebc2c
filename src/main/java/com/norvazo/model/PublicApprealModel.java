/*
 * Holds the id, demand number, source, title, type and time of one public demand as strings, each
 * filled through its own setter with no conversion or checks.
 */
package com.norvazo.model;

import com.norvazo.model.util.NoSingleton;

/**
 * 公开的诉求
 */
public class PublicApprealModel extends NoSingleton {
	private String id;
	private String demand_number;
	private String source;
	private String title;
	private String type;
	/**
	 * The time is kept as the text it was given, not parsed into a date.
	 */
	private String time;

	public void setId(String id) {
		this.id = id;
	}

	public void setDemand_number(String demand_number) {
		this.demand_number = demand_number;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
