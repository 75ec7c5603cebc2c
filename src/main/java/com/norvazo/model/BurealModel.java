/*
 * Carries three String values for one bureau through getters and setters that store and return
 * each reference unchanged; every field stays null until its setter is called.
 */
package com.norvazo.model;

import com.norvazo.model.util.NoSingleton;

public class BurealModel extends NoSingleton{
	private String bureauname;
	private String bureauguid;
	private String bureautel;
	
	public String getBureauname() {
		return bureauname;
	}
	public void setBureauname(String bureauname) {
		this.bureauname = bureauname;
	}
	public String getBureauguid() {
		return bureauguid;
	}
	public void setBureauguid(String bureauguid) {
		this.bureauguid = bureauguid;
	}
	public String getBureautel() {
		return bureautel;
	}
	public void setBureautel(String bureautel) {
		this.bureautel = bureautel;
	}
}
