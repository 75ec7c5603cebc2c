/*
 * Holds a NAME and seven int counters, each stored and returned unchanged by its setter and
 * getter.
 */
package com.norvazo.model;

import com.norvazo.model.util.NoSingleton;

public class Zhengwutong_hfxlModel extends NoSingleton {
	private String NAME;
	/**
	 * The counters are primitive ints, so each reads 0 until set, and nothing here makes them add
	 * up or keeps them in any order relative to each other; setting ftwodays does not change
	 * foneday or fthreedays.
	 */
	private int foneday;
	private int foneweek;
	private int fthreedays;
	private int fthreeweeks;
	private int ftwoweeks;
	private int ffourweeks;
	private int ftwodays;
		
	public String getNAME() {
		return NAME;
	}
	public void setNAME(String nAME) {
		NAME = nAME;
	}
	public int getFoneday() {
		return foneday;
	}
	public void setFoneday(int foneday) {
		this.foneday = foneday;
	}
	public int getFoneweek() {
		return foneweek;
	}
	public void setFoneweek(int foneweek) {
		this.foneweek = foneweek;
	}
	public int getFthreedays() {
		return fthreedays;
	}
	public void setFthreedays(int fthreedays) {
		this.fthreedays = fthreedays;
	}
	public int getFthreeweeks() {
		return fthreeweeks;
	}
	public void setFthreeweeks(int fthreeweeks) {
		this.fthreeweeks = fthreeweeks;
	}
	public int getFtwoweeks() {
		return ftwoweeks;
	}
	public void setFtwoweeks(int ftwoweeks) {
		this.ftwoweeks = ftwoweeks;
	}
	public int getFfourweeks() {
		return ffourweeks;
	}
	public void setFfourweeks(int ffourweeks) {
		this.ffourweeks = ffourweeks;
	}
	public int getFtwodays() {
		return ftwodays;
	}
	public void setFtwodays(int ftwodays) {
		this.ftwodays = ftwodays;
	}
	
	
}
