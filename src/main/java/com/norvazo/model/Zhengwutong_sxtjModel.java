/*
 * Holds a name, six int counts and one double, each kept exactly as its setter last received it.
 */
package com.norvazo.model;

import com.norvazo.model.util.NoSingleton;

public class Zhengwutong_sxtjModel extends NoSingleton {
    private String name;
	private int fProceduring;
	private int fCompleted;
	private int fOverlapComplete;
	private int fOverlapUnstart;
	/**
	 * fTotal and fOverlapAll are stored, not computed: nothing here sums the other counts into
	 * them, so a caller that changes one count must also set any total it expects to match.
	 */
	private int fTotal;
	/**
	 * banjie is the only double; it too is set directly rather than derived from fCompleted and
	 * fTotal, and reads 0.0 until set.
	 */
	private double banjie;
	private int fOverlapAll;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getfProceduring() {
		return fProceduring;
	}
	public void setfProceduring(int fProceduring) {
		this.fProceduring = fProceduring;
	}
	public int getfCompleted() {
		return fCompleted;
	}
	public void setfCompleted(int fCompleted) {
		this.fCompleted = fCompleted;
	}
	public int getfOverlapComplete() {
		return fOverlapComplete;
	}
	public void setfOverlapComplete(int fOverlapComplete) {
		this.fOverlapComplete = fOverlapComplete;
	}
	public int getfOverlapUnstart() {
		return fOverlapUnstart;
	}
	public void setfOverlapUnstart(int fOverlapUnstart) {
		this.fOverlapUnstart = fOverlapUnstart;
	}
	public int getfTotal() {
		return fTotal;
	}
	public void setfTotal(int fTotal) {
		this.fTotal = fTotal;
	}

	public double getBanjie() {
		return banjie;
	}

	public void setBanjie(double banjie) {
		this.banjie = banjie;
	}

	public int getfOverlapAll() {
		return fOverlapAll;
	}

	public void setfOverlapAll(int fOverlapAll) {
		this.fOverlapAll = fOverlapAll;
	}
}
