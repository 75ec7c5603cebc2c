/*
 * Holds one user's profile as strings, with level and scores also kept as text rather than
 * numbers. ID, LEVEL, the two score fields and HEAD_PHOTO have only setters. Name, email, sex,
 * phone, nickname and MODULES can also be read back.
 */
package com.norvazo.model;

import com.norvazo.model.util.NoSingleton;

/**
 * 用户信息
 */
public class UserModel extends NoSingleton {
	private String ID;
	private String NAME;
	private String EMAIL;
	/**
	 * SEX is free text; no set of allowed values is enforced.
	 */
	private String SEX;
	private String PHONE;
	private String NICKNAME;
	private String LEVEL;
	/**
	 * Both score fields are strings, so any arithmetic on them needs parsing first.
	 */
	private String REMAINING_SCORES;
	private String TOTAL_SCORES;
	private String MODULES;
	private String HEAD_PHOTO;

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String NAME) {
		this.NAME = NAME;
	}

	public String getEMAIL() {
		return EMAIL;
	}

	public void setEMAIL(String EMAIL) {
		this.EMAIL = EMAIL;
	}

	public String getSEX() {
		return SEX;
	}

	public void setSEX(String SEX) {
		this.SEX = SEX;
	}

	public String getPHONE() {
		return PHONE;
	}

	public void setPHONE(String PHONE) {
		this.PHONE = PHONE;
	}

	public String getNICKNAME() {
		return NICKNAME;
	}

	public void setNICKNAME(String NICKNAME) {
		this.NICKNAME = NICKNAME;
	}

	public void setLEVEL(String LEVEL) {
		this.LEVEL = LEVEL;
	}

	public void setREMAINING_SCORES(String REMAINING_SCORES) {
		this.REMAINING_SCORES = REMAINING_SCORES;
	}

	public void setTOTAL_SCORES(String TOTAL_SCORES) {
		this.TOTAL_SCORES = TOTAL_SCORES;
	}

	public String getMODULES() {
		return MODULES;
	}

	public void setMODULES(String MODULES) {
		this.MODULES = MODULES;
	}

	public void setHEAD_PHOTO(String HEAD_PHOTO) {
		this.HEAD_PHOTO = HEAD_PHOTO;
	}
}
