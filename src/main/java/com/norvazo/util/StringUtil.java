/*
 * Static helpers: an uppercase hex MD5 of a byte array, a null-or-empty string test, an in-place
 * sort of Zhengwutong_sxtjModel lists by one numeric field, and a score-to-level lookup. orderBy
 * reads each element's sort key through getT, so the type code passed to orderBy picks the field
 * that is compared.
 */
package com.norvazo.util;

import com.norvazo.model.Zhengwutong_sxtjModel;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class StringUtil {
	public static String getMD5(byte[] source) {

		StringBuilder sb = new StringBuilder();

		MessageDigest md5 = null;

		try {

			md5 = MessageDigest.getInstance("MD5");

			md5.update(source);

		} catch (NoSuchAlgorithmException e) {

			e.printStackTrace();
		}

		// Each digest byte becomes two uppercase hex digits, so the 16-byte MD5 digest gives a
		// 32-character string.
		for (byte b : md5.digest()) {

			sb.append(String.format("%02X", b));

		}

		return sb.toString();
	}
	
	public static boolean emptyOrNull(String str){
		return (str == null || str.length() == 0);
	}
	/**
	 * Sorts the given list in place by exchanging pairs and returns that same list. When ascOrDesc
	 * is 1 the largest key ends up first; any other value puts the smallest first. Equal keys are
	 * swapped too, so ties don't keep their input order.
	 */
	public static List<Zhengwutong_sxtjModel> orderBy(int type, List<Zhengwutong_sxtjModel> list, int ascOrDesc) {
		if(list.size() > 1){
			for(int i=0;i<list.size()-1;i++){
        		for(int j=i+1;j<list.size();j++){
        			if(ascOrDesc == 1)
        			{
        				if(getT(type,list.get(j)) >= getT(type,list.get(i))){
							Zhengwutong_sxtjModel tempModel = list.get(j);
							list.set(j, list.get(i));
							list.set(i, tempModel);
						}
        			}else{
        				if(getT(type,list.get(j)) <= getT(type,list.get(i))){
							Zhengwutong_sxtjModel tempModel = list.get(j);
							list.set(j, list.get(i));
							list.set(i, tempModel);
						}
        			}
                }
        	}
			return list;
		}else{
			return list;
		}
	}
	/**
	 * Type codes 0 to 6 pick a field. Any other code gives 0 for every model, so orderBy then
	 * treats all elements as equal.
	 */
	public static double getT(int type, Zhengwutong_sxtjModel model){
		double num = 0;
		switch(type){
			case 0:
				num = model.getfTotal();  break;
			case 1:
				num = model.getfProceduring();  break;
			case 2:
				num = model.getfOverlapUnstart(); break;
			case 3:
				num = model.getfCompleted();  break;
			case 4:
				num = model.getfOverlapComplete(); break;
			case 5:
				num = model.getBanjie(); break;
			case 6:
				num = model.getfOverlapAll(); break;
		}
		return num;
	}

	/**
	 * Returns a level label, a progress text and a level tag. Each band's upper bound is
	 * exclusive: 120 fails the check for under 50 but passes the one for under 150, so it gives
	 * "120/150" and "lv:3".
	 */
	public static String[] getStrings(int score) {
		String[] arrs = new String[3];
		if (score < 15) {
			arrs[0] = "幼儿园";
			arrs[1] = score + "/15";
			arrs[2] = "lv:1";
		} else if (score < 50) {
			arrs[0] = "小学生";
			arrs[1] = score + "/50";
			arrs[2] = "lv:2";
		} else if (score < 150) {
			arrs[0] = "初中生";
			arrs[1] = score + "/150";
			arrs[2] = "lv:3";
		} else if (score < 500) {
			arrs[0] = "高中生";
			arrs[1] = score + "/500";
			arrs[2] = "lv:4";
		} else if (score < 1000) {
			arrs[0] = "大学生";
			arrs[1] = score + "/1000";
			arrs[2] = "lv:5";
		} else if(score < 3000){
			arrs[0] = "硕士生";
			arrs[1] = score + "/3000";
			arrs[2] = "lv:6";
		}else{
			arrs[0] = "博士生";
			arrs[1] = score + "/∞";
			arrs[2] = "lv:7";
		}
		return arrs;
	}
	
}
