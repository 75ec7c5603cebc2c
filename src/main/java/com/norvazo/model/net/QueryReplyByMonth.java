/*
 * Requests statistics for the value passed as "data" and sorts each element of the reply's
 * "response" array into up to three lists, according to which keys the element carries.
 * requestReplyByMonth clears all three lists before sending the GET through the inherited runner,
 * so each reply starts from empty lists. parseResponse then fills list from elements with
 * "fProceduring", list_hfxl from those with "foneday", and list_rrdtj from those with "num0".
 * Callers read the lists through the getters after the parse.
 */
package com.norvazo.model.net;

import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.controller.Connection;
import com.norvazo.model.Zhengwutong_hfxlModel;
import com.norvazo.model.Zhengwutong_rdrtjModel;
import com.norvazo.model.Zhengwutong_sxtjModel;
import com.norvazo.model.util.Singleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryReplyByMonth extends Singleton {

	/**
	 * Holds one Zhengwutong_sxtjModel per element that carries "fProceduring".
	 */
	List<Zhengwutong_sxtjModel> list = new ArrayList<Zhengwutong_sxtjModel>();
	/**
	 * Holds one Zhengwutong_hfxlModel per element that carries "foneday".
	 */
	List<Zhengwutong_hfxlModel> list_hfxl = new ArrayList<Zhengwutong_hfxlModel>();
	/**
	 * Holds one Zhengwutong_rdrtjModel per element that carries "num0"; its getter and setter use
	 * the spelling list_rrdtj.
	 */
	List<Zhengwutong_rdrtjModel> list_rrdtj = new ArrayList<Zhengwutong_rdrtjModel>(); 

	public void requestReplyByMonth(String data,
			AsyncRequestRunner.RequestListener listener) {
		list.clear();
		list_hfxl.clear();
		list_rrdtj.clear();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("data", data);
		this.run.request(Connection.QueryReplyByMonth, params, this,
				AsyncRequestRunner.GET, listener);
	}

	@Override
	public boolean parseResponse(String msg) {
		boolean returnValue = false;
		super.parseResponse(msg);
		returnValue = this.getIsCorrectReturn();
		try {
			if (returnValue) {
				JSONObject json = new JSONObject(msg);
				JSONArray jsonResponse = json.getJSONArray("response");

				for (int i = 0; i < jsonResponse.length(); i++) {
					JSONObject jsonDetail = jsonResponse.getJSONObject(i);

					// The three key checks are independent. An element carrying both
					// "fProceduring" and "foneday" adds one entry to each of those lists, and an
					// element with none of the three marker keys is skipped.
					if (jsonDetail.has("fProceduring")) {
						Zhengwutong_sxtjModel model = new Zhengwutong_sxtjModel();
						// "banjie" is the only value read as a double. The other counts are read
						// with getInt, which throws JSONException if a value is missing or not
						// numeric.
						model.setBanjie(jsonDetail.getDouble("banjie"));
						model.setfCompleted(jsonDetail.getInt("fCompleted"));
						model.setfOverlapComplete(jsonDetail
								.getInt("fOverlapComplete"));
						model.setfOverlapUnstart(jsonDetail
								.getInt("fOverlapUnstart"));
						// This value is derived, not read from the reply: fOverlapComplete 3 plus
						// fOverlapUnstart 2 gives fOverlapAll 5.
						model.setfOverlapAll(model.getfOverlapComplete()
								+ model.getfOverlapUnstart());
						model.setfProceduring(jsonDetail.getInt("fProceduring"));
						model.setfTotal(jsonDetail.getInt("fTotal"));
						// "name" is the only optional key in this group; when it is missing, a
						// fixed placeholder name is used instead of failing.
						if (jsonDetail.has("name")) {
							model.setName(jsonDetail.getString("name"));
						} else {
							model.setName("未知");
						}
						list.add(model);
					}
					if (jsonDetail.has("foneday")) {
						Zhengwutong_hfxlModel hfxlModel = new Zhengwutong_hfxlModel();
						hfxlModel.setFoneday(jsonDetail.getInt("foneday"));
						hfxlModel.setFfourweeks(jsonDetail.getInt("ffourweeks"));
						hfxlModel.setFoneweek(jsonDetail.getInt("foneweek"));
						hfxlModel.setFthreedays(jsonDetail.getInt("fthreedays"));
						hfxlModel
								.setFthreeweeks(jsonDetail.getInt("fthreeweeks"));
						hfxlModel.setFtwodays(jsonDetail.getInt("ftwodays"));
						hfxlModel.setFtwoweeks(jsonDetail.getInt("ftwoweeks"));
						// This group reads its name from upper-case "NAME", unlike the lower-case
						// "name" above, and here the key is required.
						hfxlModel.setNAME(jsonDetail.getString("NAME"));
						list_hfxl.add(hfxlModel);
					}
					if(jsonDetail.has("num0")){
						Zhengwutong_rdrtjModel model = new Zhengwutong_rdrtjModel();
						// All of "date_entered" and "num0" through "num23" must be present; a
						// single missing key aborts the whole parse.
						model.setDate_entered(jsonDetail.getString("date_entered"));
						model.setNum0(jsonDetail.getInt("num0"));
						model.setNum1(jsonDetail.getInt("num1"));
						model.setNum2(jsonDetail.getInt("num2"));
						model.setNum3(jsonDetail.getInt("num3"));
						model.setNum4(jsonDetail.getInt("num4"));
						model.setNum5(jsonDetail.getInt("num5"));
						model.setNum6(jsonDetail.getInt("num6"));
						model.setNum7(jsonDetail.getInt("num7"));
						model.setNum8(jsonDetail.getInt("num8"));
						model.setNum9(jsonDetail.getInt("num9"));
						model.setNum10(jsonDetail.getInt("num10"));
						model.setNum11(jsonDetail.getInt("num11"));
						model.setNum12(jsonDetail.getInt("num12"));
						model.setNum13(jsonDetail.getInt("num13"));
						model.setNum14(jsonDetail.getInt("num14"));
						model.setNum15(jsonDetail.getInt("num15"));
						model.setNum16(jsonDetail.getInt("num16"));
						model.setNum17(jsonDetail.getInt("num17"));
						model.setNum18(jsonDetail.getInt("num18"));
						model.setNum19(jsonDetail.getInt("num19"));
						model.setNum20(jsonDetail.getInt("num20"));
						model.setNum21(jsonDetail.getInt("num21"));
						model.setNum22(jsonDetail.getInt("num22"));
						model.setNum23(jsonDetail.getInt("num23"));
						list_rrdtj.add(model);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Entries already added to any of the lists stay there, so the lists may hold part of
			// the reply while false is returned.
			returnValue = false;
		}
		return returnValue;
	}

	public List<Zhengwutong_sxtjModel> getList() {
		return list;
	}

	public void setList(List<Zhengwutong_sxtjModel> list) {
		this.list = list;
	}

	public List<Zhengwutong_hfxlModel> getList_hfxl() {
		return list_hfxl;
	}

	public void setList_hfxl(List<Zhengwutong_hfxlModel> list_hfxl) {
		this.list_hfxl = list_hfxl;
	}

	public List<Zhengwutong_rdrtjModel> getList_rrdtj() {
		return list_rrdtj;
	}

	public void setList_rrdtj(List<Zhengwutong_rdrtjModel> list_rrdtj) {
		this.list_rrdtj = list_rrdtj;
	}
}
