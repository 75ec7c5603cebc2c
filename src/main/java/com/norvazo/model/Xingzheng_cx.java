/*
 * Holds eight String values for one record, each set and read through a matching accessor with no
 * parsing or validation.
 */
package com.norvazo.model;

import com.norvazo.model.util.NoSingleton;

public class Xingzheng_cx extends NoSingleton{
	private String bureauname;
	private String approveitemname;
	private String declaresn;
	/**
	 * begindate, expectdate and enddate, like limittime, are plain text: nothing here checks that
	 * enddate follows begindate, and comparing them as strings orders them correctly only when
	 * every value uses one fixed-width format.
	 */
	private String limittime;
	private String begindate;
	/**
	 * state is a free String, so any set of allowed values has to be enforced by the callers.
	 */
	private String state;
	private String expectdate;
	private String enddate;
	
	public String getBureauname() {
		return bureauname;
	}
	public void setBureauname(String bureauname) {
		this.bureauname = bureauname;
	}
	public String getApproveitemname() {
		return approveitemname;
	}
	public void setApproveitemname(String approveitemname) {
		this.approveitemname = approveitemname;
	}
	public String getDeclaresn() {
		return declaresn;
	}
	public void setDeclaresn(String declaresn) {
		this.declaresn = declaresn;
	}
	public String getLimittime() {
		return limittime;
	}
	public void setLimittime(String limittime) {
		this.limittime = limittime;
	}
	public String getBegindate() {
		return begindate;
	}
	public void setBegindate(String begindate) {
		this.begindate = begindate;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getExpectdate() {
		return expectdate;
	}
	public void setExpectdate(String expectdate) {
		this.expectdate = expectdate;
	}
	public String getEnddate() {
		return enddate;
	}
	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}
	
}
