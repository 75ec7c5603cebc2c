package com.norvazo.model;

import com.norvazo.model.util.NoSingleton;

/**
 * These fields have no access modifier, so any class in com.norvazo.model can read or write them
 * without going through the setters.
 */
public class AssallModel extends NoSingleton{
	String Name;
	String Full_Name;
	/**
	 * An unset count reads as 0, which looks the same as a real zero.
	 */
	int RunCnt;
	int MonEndCnt;
	int AllEndCnt;
	
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getFull_Name() {
		return Full_Name;
	}
	public void setFull_Name(String full_Name) {
		Full_Name = full_Name;
	}
	public int getRunCnt() {
		return RunCnt;
	}
	public void setRunCnt(int runCnt) {
		RunCnt = runCnt;
	}
	public int getMonEndCnt() {
		return MonEndCnt;
	}
	public void setMonEndCnt(int monEndCnt) {
		MonEndCnt = monEndCnt;
	}
	public int getAllEndCnt() {
		return AllEndCnt;
	}
	public void setAllEndCnt(int allEndCnt) {
		AllEndCnt = allEndCnt;
	}
	
	
}
