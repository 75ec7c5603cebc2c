/*
 * Holds thirteen String values for one approve item, each filled through its setter and read back
 * through its getter with no validation, conversion or copying in between. The fields are not
 * linked, so no setter changes any value but its own, and any getter returns null until its setter
 * has run.
 */
package com.norvazo.model;

import com.norvazo.model.util.NoSingleton;

public class ApproveModel extends NoSingleton{
	private String Approveitemguid;	
	private String Approveitemname;
	private String Approveitemstatus;
	private String Timelit;
	private String Declaredesc;
	private String Declareunittype;
	private String Chargeinfo;
	private String Approveitemtype;
	private String Bureautype;
	private String Quanlibianma;
	private String Qlname;
	private String Isfree;
	private String BureauTel;

	public String getApproveitemguid() {
		return Approveitemguid;
	}

	public void setApproveitemguid(String approveitemguid) {
		Approveitemguid = approveitemguid;
	}

	public String getApproveitemname() {
		return Approveitemname;
	}

	public void setApproveitemname(String approveitemname) {
		Approveitemname = approveitemname;
	}

	public String getApproveitemstatus() {
		return Approveitemstatus;
	}

	public void setApproveitemstatus(String approveitemstatus) {
		Approveitemstatus = approveitemstatus;
	}

	public String getTimelit() {
		return Timelit;
	}

	public void setTimelit(String timelit) {
		Timelit = timelit;
	}

	public String getDeclaredesc() {
		return Declaredesc;
	}

	public void setDeclaredesc(String declaredesc) {
		Declaredesc = declaredesc;
	}

	public String getDeclareunittype() {
		return Declareunittype;
	}

	public void setDeclareunittype(String declareunittype) {
		Declareunittype = declareunittype;
	}

	public String getChargeinfo() {
		return Chargeinfo;
	}

	public void setChargeinfo(String chargeinfo) {
		Chargeinfo = chargeinfo;
	}

	public String getApproveitemtype() {
		return Approveitemtype;
	}

	public void setApproveitemtype(String approveitemtype) {
		Approveitemtype = approveitemtype;
	}

	public String getBureautype() {
		return Bureautype;
	}

	public void setBureautype(String bureautype) {
		Bureautype = bureautype;
	}

	public String getQuanlibianma() {
		return Quanlibianma;
	}

	public void setQuanlibianma(String quanlibianma) {
		Quanlibianma = quanlibianma;
	}

	public String getQlname() {
		return Qlname;
	}

	public void setQlname(String qlname) {
		Qlname = qlname;
	}

	/**
	 * Isfree is text rather than a boolean, so callers compare the stored string themselves; it is
	 * null when never set or set to null.
	 */
	public String getIsfree() {
		return Isfree;
	}

	public void setIsfree(String isfree) {
		Isfree = isfree;
	}

	public String getBureauTel() {
		return BureauTel;
	}
	
	/**
	 * Unlike the other setters, this one names its parameter exactly like the field, so it must
	 * write this.BureauTel; a bare assignment would only reassign the parameter and leave the
	 * field null.
	 */
	public void setBureauTel(String BureauTel) {
		this.BureauTel = BureauTel;
	}
}
