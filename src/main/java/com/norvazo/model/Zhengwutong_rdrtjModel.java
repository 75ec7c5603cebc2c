/*
 * Holds one date string and twenty-four separate int counters, num0 through num23, one for each
 * hour slot, each with its own getter and setter. Because the slots are separate fields rather
 * than an array, code that walks all hours must call each getter by name, from getNum0 for the
 * first slot to getNum23 for the last. A counter never set reads as 0, the int default, so an hour
 * with no data looks the same as an hour with a zero count.
 */
package com.norvazo.model;

import com.norvazo.model.util.NoSingleton;

/**
 * 一天中各小时的诉求数
 */
public class Zhengwutong_rdrtjModel extends NoSingleton {
	/**
	 * Plain text; nothing here parses or checks its format.
	 */
	private String date_entered;
	/**
	 * The first of the twenty-four slots; hour index n maps to field numn, so the last slot is
	 * num23.
	 */
	private int num0;
	private int num1;
	private int num2;
	private int num3;
	private int num4;
	private int num5;
	private int num6;
	private int num7;
	private int num8;
	private int num9;
	private int num10;
	private int num11;
	private int num12;
	private int num13;
	private int num14;
	private int num15;
	private int num16;
	private int num17;
	private int num18;
	private int num19;
	private int num20;
	private int num21;
	private int num22;
	/**
	 * Closes the set at twenty-four counters; there is no field for a twenty-fifth index.
	 */
	private int num23;

	public String getDate_entered() {
		return date_entered;
	}

	public void setDate_entered(String date_entered) {
		this.date_entered = date_entered;
	}

	public int getNum0() {
		return num0;
	}

	/**
	 * The setters accept any int, negatives included; no range check is made.
	 */
	public void setNum0(int num0) {
		this.num0 = num0;
	}

	public int getNum1() {
		return num1;
	}

	public void setNum1(int num1) {
		this.num1 = num1;
	}

	public int getNum2() {
		return num2;
	}

	public void setNum2(int num2) {
		this.num2 = num2;
	}

	public int getNum3() {
		return num3;
	}

	public void setNum3(int num3) {
		this.num3 = num3;
	}

	public int getNum4() {
		return num4;
	}

	public void setNum4(int num4) {
		this.num4 = num4;
	}

	public int getNum5() {
		return num5;
	}

	public void setNum5(int num5) {
		this.num5 = num5;
	}

	public int getNum6() {
		return num6;
	}

	public void setNum6(int num6) {
		this.num6 = num6;
	}

	public int getNum7() {
		return num7;
	}

	public void setNum7(int num7) {
		this.num7 = num7;
	}

	public int getNum8() {
		return num8;
	}

	public void setNum8(int num8) {
		this.num8 = num8;
	}

	public int getNum9() {
		return num9;
	}

	public void setNum9(int num9) {
		this.num9 = num9;
	}

	public int getNum10() {
		return num10;
	}

	public void setNum10(int num10) {
		this.num10 = num10;
	}

	public int getNum11() {
		return num11;
	}

	public void setNum11(int num11) {
		this.num11 = num11;
	}

	public int getNum12() {
		return num12;
	}

	public void setNum12(int num12) {
		this.num12 = num12;
	}

	public int getNum13() {
		return num13;
	}

	public void setNum13(int num13) {
		this.num13 = num13;
	}

	public int getNum14() {
		return num14;
	}

	public void setNum14(int num14) {
		this.num14 = num14;
	}

	public int getNum15() {
		return num15;
	}

	public void setNum15(int num15) {
		this.num15 = num15;
	}

	public int getNum16() {
		return num16;
	}

	public void setNum16(int num16) {
		this.num16 = num16;
	}

	public int getNum17() {
		return num17;
	}

	public void setNum17(int num17) {
		this.num17 = num17;
	}

	public int getNum18() {
		return num18;
	}

	public void setNum18(int num18) {
		this.num18 = num18;
	}

	public int getNum19() {
		return num19;
	}

	public void setNum19(int num19) {
		this.num19 = num19;
	}

	public int getNum20() {
		return num20;
	}

	public void setNum20(int num20) {
		this.num20 = num20;
	}

	public int getNum21() {
		return num21;
	}

	public void setNum21(int num21) {
		this.num21 = num21;
	}

	public int getNum22() {
		return num22;
	}

	public void setNum22(int num22) {
		this.num22 = num22;
	}

	public int getNum23() {
		return num23;
	}

	/**
	 * Each setter overwrites its slot; to add to a count, read it with the getter, add, and set
	 * the sum back.
	 */
	public void setNum23(int num23) {
		this.num23 = num23;
	}
}
