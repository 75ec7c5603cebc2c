/*
 * Filters stores by area. An empty list, or the area "全区域" or an empty area, returns the input
 * list itself; otherwise a new list holds the matching stores in order.
 */
package com.norvazo.util;

import com.norvazo.model.StoreModel;

import java.util.ArrayList;
import java.util.List;

public class ListOrderUtil {
	public static List<StoreModel> getStoreListByArea(List<StoreModel> lstMC,String area){
		List<StoreModel> arrlist=new ArrayList<StoreModel>();
		if(lstMC.size()<=0){
			return lstMC;
		}
		if ("全区域".equals(area)||"".equals(area)) {
			return lstMC;
		}
		else{
			for(int i=0;i<lstMC.size();i++)
			{
				if (lstMC.get(i).getStoreDetail().getAREA().equals(area)) {
					arrlist.add(lstMC.get(i));
				}
			} 
			return arrlist;
		}
	}
}
