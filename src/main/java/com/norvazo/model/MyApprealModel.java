/*
 * Holds five String values and one int count for a single record, each set and read through a
 * matching accessor with no checks.
 */
package com.norvazo.model;

import com.norvazo.model.util.NoSingleton;

public class MyApprealModel extends NoSingleton {
    private String ID;
    private String NODE_NAME;
    private String TITLE;
    private String DEMAND_NUMBER;
    private String DATE_ENTERED;
    /**
     * COUNT is a primitive int, so it reads 0 until setCOUNT runs, and an unset count cannot be
     * told apart from a real zero.
     */
    private int COUNT;
    
    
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

	public int getCOUNT() {
		return COUNT;
	}
	public void setCOUNT(int cOUNT) {
		COUNT = cOUNT;
	}
    
    
}
