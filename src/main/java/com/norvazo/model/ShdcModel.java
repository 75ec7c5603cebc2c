/*
 * Holds one question's QID, QName and four answers A through D as strings. The fixed setters give
 * every question exactly four answer slots, and any slot left unset stays null.
 */
package com.norvazo.model;

import com.norvazo.model.util.NoSingleton;

/**
 * 社会动员问题
 */
public class ShdcModel extends NoSingleton {
	private String QID;
	private String QName;
	private String AnswerA;
	private String AnswerB;
	private String AnswerC;
	private String AnswerD;

	public void setQID(String QID) {
		this.QID = QID;
	}

	public void setQName(String QName) {
		this.QName = QName;
	}

	public void setAnswerA(String AnswerA) {
		this.AnswerA = AnswerA;
	}

	public void setAnswerB(String AnswerB) {
		this.AnswerB = AnswerB;
	}

	public void setAnswerC(String AnswerC) {
		this.AnswerC = AnswerC;
	}

	public void setAnswerD(String AnswerD) {
		this.AnswerD = AnswerD;
	}
}
