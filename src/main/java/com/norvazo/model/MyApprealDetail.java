/*
 * Holds ten String values for one record. The first five share their names with MyApprealModel's
 * fields, but this class does not extend it, so nothing moves values between the two types
 * automatically. Each setter stores its argument as given, and each getter returns null until that
 * setter has run.
 */
package com.norvazo.model;

import com.norvazo.model.util.NoSingleton;

public class MyApprealDetail extends NoSingleton {
    private String ID;
    private String NODE_NAME;
    private String TITLE;
    private String DEMAND_NUMBER;
    /**
     * DATE_ENTERED is kept as a String, so no date parsing or format check happens here; whatever
     * text the setter receives is returned unchanged.
     */
    private String DATE_ENTERED;
    private String DESCRIPTION;
    private String REPLY_CONTEXT;
	private String ATTACHMENT;
	private String assignmentsDESCRIPTION;
	private String assignmentsID;
	

	/**
	 * The assignments pair sits apart from the upper-case fields, and nothing here ties
	 * assignmentsID to ID.
	 */
	public String getAssignmentsDESCRIPTION() {
		return assignmentsDESCRIPTION;
	}

	public void setAssignmentsDESCRIPTION(String assignmentsDESCRIPTION) {
		this.assignmentsDESCRIPTION = assignmentsDESCRIPTION;
	}

	public String getAssignmentsID() {
		return assignmentsID;
	}

	public void setAssignmentsID(String assignmentsID) {
		this.assignmentsID = assignmentsID;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getNODE_NAME() {
		return NODE_NAME;
	}

	public void setNODE_NAME(String nODE_NAME) {
		NODE_NAME = nODE_NAME;
	}

	public String getTITLE() {
		return TITLE;
	}

	public void setTITLE(String tITLE) {
		TITLE = tITLE;
	}

	public String getDEMAND_NUMBER() {
		return DEMAND_NUMBER;
	}

	public void setDEMAND_NUMBER(String dEMAND_NUMBER) {
		DEMAND_NUMBER = dEMAND_NUMBER;
	}

	public String getDATE_ENTERED() {
		return DATE_ENTERED;
	}

	public void setDATE_ENTERED(String dATE_ENTERED) {
		DATE_ENTERED = dATE_ENTERED;
	}

	public String getDESCRIPTION() {
		return DESCRIPTION;
	}

	public void setDESCRIPTION(String dESCRIPTION) {
		DESCRIPTION = dESCRIPTION;
	}

	public String getREPLY_CONTEXT() {
		return REPLY_CONTEXT;
	}

	public void setREPLY_CONTEXT(String rEPLY_CONTEXT) {
		REPLY_CONTEXT = rEPLY_CONTEXT;
	}

	public String getATTACHMENT() {
		return ATTACHMENT;
	}

	public void setATTACHMENT(String aTTACHMENT) {
		ATTACHMENT = aTTACHMENT;
	}
}
