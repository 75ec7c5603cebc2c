/*
 * Loads the list of accepting bureaus into a spinner, fetches the approval items of the selected
 * bureau into the list view, and looks up one case's status by the registration number typed into
 * the text field. Each request goes through a model built by ModelFactory, with a listener that
 * only posts a message code to the handler, and the handler updates the views. Codes 0 and 1 end
 * the bureau request, 2 and 3 the approval request (3 also ends a failed search), and 4 ends a
 * successful search. The one progress dialog is shown before each request and dismissed by the
 * handler.
 */
package com.norvazo.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.norvazo.R;
import com.norvazo.adapter.AdministrationShenPiAdapter;
import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.model.net.GetBureal;
import com.norvazo.model.net.QueryApprove;
import com.norvazo.model.net.QueryApproveInfo;
import com.norvazo.model.util.ModelFactory;
import com.norvazo.util.DialogUtil;

/**
 * 行政审批
 */
public class Administration_XingZhengShengPi extends Fragment implements
		View.OnClickListener {

	private ListView list;
	private Spinner spinner;
	private ArrayAdapter<String> spinnerAdapter;
	private AdministrationShenPiAdapter adapter;
	/**
	 * Replaced on every retry click; the handler and the spinner listener read this field when
	 * they run, so they use the list of the latest request.
	 */
	private GetBureal getBureal;
	/**
	 * Built once with the fragment and reused for every selected bureau; case 2 reads the list of
	 * its latest reply.
	 */
	private QueryApprove queryApprove = (QueryApprove) ModelFactory.build(ModelFactory.QueryApprove);
	private ProgressDialog progress;
	/**
	 * Rebuilt on each search, so case 4 reads the model of the latest search.
	 */
	private QueryApproveInfo approveInfo;
	private Button btn_ReGet ;
	private EditText declaresn ;
	private Button declaresn_search ;

	/**
	 * Holds the bureau names in list order, so spinner position i matches getBurealList().get(i).
	 */
	private String[] bureauNames;
	/**
	 * Name and phone of the selected bureau, handed to the adapter in case 2.
	 */
	private String bureauName ;
	private String bureauTel ;
	/**
	 * Bound to the looper of the thread that constructs the fragment; the request listeners only
	 * post codes here, so all view work runs on that thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 页面已离开活动后才到的回复不再显示
			if (getActivity() == null)
				return;
			switch (msg.what) {
			case 0:
				// 获取受理单位列表成功
				btn_ReGet.setVisibility(View.GONE);
				bureauNames = new String[getBureal.getBurealList().size()];
				for (int i = 0; i < getBureal.getBurealList().size(); i++) {
					bureauNames[i] = getBureal.getBurealList().get(i)
							.getBureauname();
				}
				spinnerAdapter = new ArrayAdapter<String>(getActivity(),
						R.layout.spinner_text, bureauNames);
				spinnerAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinner.setAdapter(spinnerAdapter);
				spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						getApprove(getBureal.getBurealList().get(position).getBureauguid());
						bureauName = getBureal.getBurealList().get(position).getBureauname();
						bureauTel = getBureal.getBurealList().get(position).getBureautel();
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
				// Case 0 dismisses the progress dialog only for an empty list, where nothing can be
				// selected. Otherwise it stays open until the approval request started by a
				// selection reaches case 2 or 3.
				if (bureauNames.length == 0)
					progress.dismiss();
				// With a fresh adapter the first bureau becomes the selection, and the resulting
				// onItemSelected call requests its approvals, whose reply closes the progress
				// dialog in case 2 or 3.
				spinner.setSelection(0);
				break;
			case 1:
				progress.dismiss();
				// Relabels the retry button; tapping it runs the bureau-list branch of onClick
				// again.
				btn_ReGet.setText("点击重新获取列表");
				DialogUtil.Toast("请检查您的网络");
				break;
			case 2:
				progress.dismiss();
				adapter = new AdministrationShenPiAdapter(getActivity(),
						queryApprove.getApproveList(), bureauName , bureauTel);
				list.setAdapter(adapter);
				break;
			case 3:
				progress.dismiss();
				DialogUtil.Toast("获取数据失败");
				break;
			case 4:
				progress.dismiss();
				DialogUtil.AlertDialog(getActivity(), "办件状态查询", 
						"受理单位："+approveInfo.getModel().getBureauname()+"\n" +
						"事项名称："+approveInfo.getModel().getApproveitemname()+"\n" +
						"登记号："+approveInfo.getModel().getDeclaresn()+"\n" +
						"承诺时限：" +approveInfo.getModel().getLimittime()+"\n" +
						"开始日期：" +approveInfo.getModel().getBegindate()+"\n" +
						"事项状态："+approveInfo.getModel().getState()+"\n" +
						"估计结束日期："+approveInfo.getModel().getExpectdate()+"\n" +
						"实际结束日期:"+approveInfo.getModel().getEnddate(),"确定",null);
				break;
			}

		}

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(
				R.layout.fragment_administration_xingzhengshengpi, null);
		list = (ListView) view.findViewById(R.id.xingzhengshengpi_list);
		spinner = (Spinner) view.findViewById(R.id.xingzhengshengpi_spinner);
		progress = DialogUtil.ProgressDialog(getActivity(), "请稍后", false);
		
		declaresn = (EditText) view.findViewById(R.id.declaresn);
		declaresn_search = (Button) view.findViewById(R.id.declaresn_search);
		declaresn_search.setOnClickListener(this);
		btn_ReGet = (Button) view
				.findViewById(R.id.xingzhengshengpi_regetData);
		btn_ReGet.setOnClickListener(this);
		// Clicking in code sends the first bureau-list request through onClick, so the first load
		// and every retry take one path.
		btn_ReGet.performClick();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.declaresn_search:
			progress.show();
			approveInfo = (QueryApproveInfo) ModelFactory.build(ModelFactory.QueryApproveInfo);
			if(declaresn.getText()!=null){
				// The number is trimmed before it is sent, so surrounding spaces do not change the
				// lookup.
				approveInfo.requestApproveInfo(declaresn.getText().toString().trim(),
					new AsyncRequestRunner.RequestListener() {

					@Override
					public void onSuccess(String response) {
						handler.sendEmptyMessage(4);
					}

					@Override
					public void onError(Exception e) {
						handler.sendEmptyMessage(3);
					}

				});
			}
			break;
		case R.id.xingzhengshengpi_regetData:
			// 重新获取列表
			progress.show();
			getBureal = (GetBureal) ModelFactory
					.build(ModelFactory.GetBurealList);
			getBureal.requestBureal(new AsyncRequestRunner.RequestListener() {

				@Override
				public void onSuccess(String response) {
					handler.sendEmptyMessage(0);
				}

				@Override
				public void onError(Exception e) {
					handler.sendEmptyMessage(1);
				}
			});
			break;
		}

	}

	/**
	 * 获取受理单位的审批列表
	 * 
	 * @param bureauguid 带花括号的单位GUID
	 */
	private void getApprove(String bureauguid) {
		progress.show();
		// Drops the first and last characters of the GUID and wraps the rest in %7B and %7D, the
		// percent-encoded braces: {A1B2} becomes %7BA1B2%7D. A GUID shorter than two characters
		// makes substring throw.
		String filter = "%7B" + ""
				+ bureauguid.substring(1, (bureauguid.length()) - 1) + ""
				+ "%7D";
		queryApprove.requestApproveList(filter,new AsyncRequestRunner.RequestListener() {

			@Override
			public void onSuccess(String response) {
				handler.sendEmptyMessage(2);
			}

			@Override
			public void onError(Exception e) {
				handler.sendEmptyMessage(3);
			}
		});
	}

}
