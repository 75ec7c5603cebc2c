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

/**
 * One response array feeds three lists. Each element goes to a list according to which marker key
 * it carries.
 */
public class QueryReplyByMonth extends Singleton {

	List<Zhengwutong_sxtjModel> list = new ArrayList<Zhengwutong_sxtjModel>();
	List<Zhengwutong_hfxlModel> list_hfxl = new ArrayList<Zhengwutong_hfxlModel>();
	List<Zhengwutong_rdrtjModel> list_rrdtj = new ArrayList<Zhengwutong_rdrtjModel>(); 

	public void requestReplyByMonth(String data,
			AsyncRequestRunner.RequestListener listener) {
		// All three lists are cleared together, so none shows data from an earlier call while this
		// one runs.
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
					JSONObject jsonArray = jsonResponse.getJSONObject(i);

					// The three checks are independent. An element carrying several marker keys
					// lands in several lists, and one with none of them is skipped.
					if (jsonArray.has("fProceduring")) {
						Zhengwutong_sxtjModel model = new Zhengwutong_sxtjModel();
						// "banjie" is read as a double, while the other counts are read as ints.
						model.setBanjie(jsonArray.getDouble("banjie"));
						model.setfCompleted(jsonArray.getInt("fCompleted"));
						model.setfOverlapComplete(jsonArray
								.getInt("fOverlapComplete"));
						model.setfOverlapUnstart(jsonArray
								.getInt("fOverlapUnstart"));
						// Derived, not read: fOverlapComplete 3 and fOverlapUnstart 2 give
						// fOverlapAll 5. It must come after both setters.
						model.setfOverlapAll(model.getfOverlapComplete()
								+ model.getfOverlapUnstart());
						model.setfProceduring(jsonArray.getInt("fProceduring"));
						model.setfTotal(jsonArray.getInt("fTotal"));
						// "name" is optional here. A missing name gets a fixed fallback instead of
						// failing the parse.
						if (jsonArray.has("name")) {
							model.setName(jsonArray.getString("name"));
						} else {
							model.setName("未知");
						}
						list.add(model);
					}
					if (jsonArray.has("foneday")) {
						Zhengwutong_hfxlModel hfxlModel = new Zhengwutong_hfxlModel();
						hfxlModel.setFoneday(jsonArray.getInt("foneday"));
						hfxlModel.setFfourweeks(jsonArray.getInt("ffourweeks"));
						hfxlModel.setFoneweek(jsonArray.getInt("foneweek"));
						hfxlModel.setFthreedays(jsonArray.getInt("fthreedays"));
						hfxlModel
								.setFthreeweeks(jsonArray.getInt("fthreeweeks"));
						hfxlModel.setFtwodays(jsonArray.getInt("ftwodays"));
						hfxlModel.setFtwoweeks(jsonArray.getInt("ftwoweeks"));
						// This list needs the uppercase key "NAME", unlike the optional lowercase
						// "name" above.
						hfxlModel.setNAME(jsonArray.getString("NAME"));
						list_hfxl.add(hfxlModel);
					}
					// Once "num0" is present, all twenty-four keys num0 to num23 are required. Any
					// missing one aborts the whole parse.
					if(jsonArray.has("num0")){
						Zhengwutong_rdrtjModel model = new Zhengwutong_rdrtjModel();
						model.setDate_entered(jsonArray.getString("date_entered"));
						model.setNum0(jsonArray.getInt("num0"));
						model.setNum1(jsonArray.getInt("num1"));
						model.setNum2(jsonArray.getInt("num2"));
						model.setNum3(jsonArray.getInt("num3"));
						model.setNum4(jsonArray.getInt("num4"));
						model.setNum5(jsonArray.getInt("num5"));
						model.setNum6(jsonArray.getInt("num6"));
						model.setNum7(jsonArray.getInt("num7"));
						model.setNum8(jsonArray.getInt("num8"));
						model.setNum9(jsonArray.getInt("num9"));
						model.setNum10(jsonArray.getInt("num10"));
						model.setNum11(jsonArray.getInt("num11"));
						model.setNum12(jsonArray.getInt("num12"));
						model.setNum13(jsonArray.getInt("num13"));
						model.setNum14(jsonArray.getInt("num14"));
						model.setNum15(jsonArray.getInt("num15"));
						model.setNum16(jsonArray.getInt("num16"));
						model.setNum17(jsonArray.getInt("num17"));
						model.setNum18(jsonArray.getInt("num18"));
						model.setNum19(jsonArray.getInt("num19"));
						model.setNum20(jsonArray.getInt("num20"));
						model.setNum21(jsonArray.getInt("num21"));
						model.setNum22(jsonArray.getInt("num22"));
						model.setNum23(jsonArray.getInt("num23"));
						list_rrdtj.add(model);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Lists already filled before the failing element keep their entries.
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
