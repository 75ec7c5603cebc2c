/*
 * Carries four String values through setters and getters that store and return each unchanged;
 * file is text, not a stream or File object, so any reading or conversion happens outside this
 * class.
 */
package com.norvazo.model;

import com.norvazo.model.util.NoSingleton;

public class SubmitModel extends NoSingleton {
    private String file;
    private String attid;
    private String filetype;
    private String suf;
    
	public String getFile() {
		return file;
	}
	public void setFile(String file) {
		this.file = file;
	}
	public String getAttid() {
		return attid;
	}
	public void setAttid(String attid) {
		this.attid = attid;
	}
	public String getFiletype() {
		return filetype;
	}
	public void setFiletype(String filetype) {
		this.filetype = filetype;
	}
	public String getSuf() {
		return suf;
	}
	public void setSuf(String suf) {
		this.suf = suf;
	}
    
}
