/*
 * Lets the user pick a year and month and one of four statistics views, and swaps four child
 * fragments inside R.id.infomationanalysis to match the spinner. Selecting an item records the
 * title in data and the index in position, then runs changeFragment. The check button, or showing
 * the fragment again, calls getInfo. getInfo routes the fourth title to the QueryAnalysis model
 * and the other three to QueryReplyByMonth. Its callbacks post codes to handler, which tells the
 * matching child fragment to refreshData.
 */
package com.norvazo.fragment;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.norvazo.R;
import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.model.net.QueryAnalysis;
import com.norvazo.model.net.QueryReplyByMonth;
import com.norvazo.model.util.ModelFactory;
import com.norvazo.util.DialogUtil;

import java.util.Calendar;

public class ZhengWuTong_InfomationAnalyzeFragment extends Fragment implements View.OnClickListener
{
	private Spinner spinner;
	private TextView tv_ChioceDate;
	private DatePickerDialog dialog;
	private ProgressDialog progress;
	private ArrayAdapter<String> spinnerAdapter;
	private Button btn_Check;
	private Calendar calendar;
	/**
	 * year stays 0 until a date is picked and is checked as "no date chosen"; month is the
	 * DatePicker's zero-based value.
	 */
	private int year = 0, month = 0;
	private String data;
	private QueryAnalysis analysis = (QueryAnalysis) ModelFactory.build(ModelFactory.QueryAnalysis);
	private InfomationAnalysis_sltj analysis_sltj;
	private InfomationAnalysis_rrtj analysis_rrtj;
	private InfomationAnalysis_hfxl analysis_hfxl;
	private InfomationAnalysis_rmtj analysis_rmtj;
	/**
	 * Serves the first three spinner entries; getInfo chooses between this model and analysis by
	 * the selected title.
	 */
	private QueryReplyByMonth byMonth = (QueryReplyByMonth) ModelFactory.build(ModelFactory.QueryReplyByMonth);
	/**
	 * Index of the spinner entry selected last. handler reads it when a QueryReplyByMonth response
	 * arrives, so it reflects the selection at that moment, not at request time.
	 */
	private int position;
	private String[] titles =
	{ "各单位办理事项受理承办", "部门办件回复效率", "受理热点日统计", "受理热点月统计" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View zhengWuTong = inflater.inflate(R.layout.infomationanalysis_frament, null);
		// The children must exist before the spinner listener fires, because changeFragment calls
		// isAdded on each of them.
		initFragment();
		calendar = Calendar.getInstance();
		DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener()
		{

			@Override
			public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth)
			{
				// A zero-based month of 2 is shown as 3.
				tv_ChioceDate.setText(new StringBuilder().append(year).append("年").append(month + 1).append("月"));
				calendar.set(year, month, dayOfMonth);
				ZhengWuTong_InfomationAnalyzeFragment.this.year = year;
				ZhengWuTong_InfomationAnalyzeFragment.this.month = month;
			}
		};
		progress = DialogUtil.ProgressDialog(getActivity(), "请稍后", false);
		dialog = new DatePickerDialog(getActivity(), dateListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		// Hide the day field so only year and month can be picked
		((ViewGroup) ((ViewGroup) dialog.getDatePicker().getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
		((ViewGroup) dialog.getDatePicker().getChildAt(0)).getChildAt(1).setVisibility(View.GONE);
		tv_ChioceDate = (TextView) zhengWuTong.findViewById(R.id.zhengwutong_pickDate);
		tv_ChioceDate.setOnClickListener(this);
		btn_Check = (Button) zhengWuTong.findViewById(R.id.zhengwutong_check);
		btn_Check.setOnClickListener(this);
		spinner = (Spinner) zhengWuTong.findViewById(R.id.zhengwutong_spinner);
		spinnerAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_text, titles);
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(spinnerAdapter);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				data = titles[position];
				changeFragment(position);
				ZhengWuTong_InfomationAnalyzeFragment.this.position = position;
				// Each time the second entry is selected, a dialog also shows the reply time
				// limits for the different kinds of cases.
				if (position == 1)
				{
					DialogUtil.AlertDialog(getActivity(), null, "普通咨询、建议等办件，须在1个工作日内进行回复；咨询内容较复杂或者涉及多个部门的办件，须在5个工作日内进行回复；对群众诉求较为特殊办件，便民服务中心可另行规定办理期限。咨询、建议、投诉等办件最长时间为15天（含法定节假日），“寒山闻钟”论坛办件须在5天内回复处办意见。", "确定", null);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});
		spinner.setSelection(0);
		return zhengWuTong;
	}

	@Override
	public void onHiddenChanged(boolean hidden)
	{
		super.onHiddenChanged(hidden);
		if (!hidden)
		{
			// Re-requests only once a date is set. The visible child keeps its old content until
			// the response triggers refreshData.
			if (year != 0)
			{
				getInfo();
			}
		}
	}

	/**
	 * Creates new child instances each time the view is built; changeFragment adds them to the
	 * container the first time it runs.
	 */
	private void initFragment()
	{
		analysis_hfxl = new InfomationAnalysis_hfxl();
		analysis_rmtj = new InfomationAnalysis_rmtj();
		analysis_rrtj = new InfomationAnalysis_rrtj();
		analysis_sltj = new InfomationAnalysis_sltj();
	}

	private void changeFragment(int position)
	{
		// Adds each child only if it is not already added, so repeated selections reuse the same
		// four instances instead of stacking duplicates in the container.
		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		if (!analysis_sltj.isAdded())
			fragmentTransaction.add(R.id.infomationanalysis, analysis_sltj);
		if (!analysis_rrtj.isAdded())
			fragmentTransaction.add(R.id.infomationanalysis, analysis_rrtj);
		if (!analysis_hfxl.isAdded())
			fragmentTransaction.add(R.id.infomationanalysis, analysis_hfxl);
		if (!analysis_rmtj.isAdded())
			fragmentTransaction.add(R.id.infomationanalysis, analysis_rmtj);
		// Each index from 0 to 3 shows exactly one child in the order of titles: sltj, hfxl, rrtj,
		// rmtj. Any other index leaves visibility unchanged.
		switch (position)
		{
		case 0:
		{
			fragmentTransaction.hide(analysis_hfxl);
			fragmentTransaction.hide(analysis_rmtj);
			fragmentTransaction.hide(analysis_rrtj);
			fragmentTransaction.show(analysis_sltj);
			break;
		}
		case 1:
		{
			fragmentTransaction.show(analysis_hfxl);
			fragmentTransaction.hide(analysis_rmtj);
			fragmentTransaction.hide(analysis_rrtj);
			fragmentTransaction.hide(analysis_sltj);
			break;
		}
		case 2:
		{
			fragmentTransaction.hide(analysis_hfxl);
			fragmentTransaction.hide(analysis_rmtj);
			fragmentTransaction.show(analysis_rrtj);
			fragmentTransaction.hide(analysis_sltj);
			break;
		}
		case 3:
		{
			fragmentTransaction.hide(analysis_hfxl);
			fragmentTransaction.show(analysis_rmtj);
			fragmentTransaction.hide(analysis_rrtj);
			fragmentTransaction.hide(analysis_sltj);
			break;
		}
		default:
			break;
		}
		// commitAllowingStateLoss lets the swap go through even after the host state has been
		// saved, but then the change may not be restored.
		fragmentTransaction.commitAllowingStateLoss();
	}

	private void getInfo()
	{
		progress.show();
		// The fourth title goes to QueryAnalysis and reports code 0; every other title goes to
		// QueryReplyByMonth and reports code 2. Both requests send year, one-based month and title
		// separated by commas.
		if (data.equals(titles[3]))
			analysis.requestAnalysis(new StringBuilder().append(year).append(",").append(month + 1).append(",").append(data).toString(), new AsyncRequestRunner.RequestListener()
			{

				@Override
				public void onSuccess(String response)
				{
					handler.sendEmptyMessage(0);
				}

				@Override
				public void onError(Exception e)
				{
					handler.sendEmptyMessage(1);
				}
			});
		else
			byMonth.requestReplyByMonth(new StringBuilder().append(year).append(",").append(month + 1).append(",").append(data).toString(), new AsyncRequestRunner.RequestListener()
			{

				@Override
				public void onSuccess(String response)
				{
					handler.sendEmptyMessage(2);
				}

				@Override
				public void onError(Exception e)
				{
					// Both models report failure with code 1, so one toast covers either request.
					handler.sendEmptyMessage(1);
				}
			});
	}

	@Override
	public void onResume()
	{
		super.onResume();

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.zhengwutong_pickDate:
			dialog.show();
			break;
		case R.id.zhengwutong_check:
			if (year != 0)
			{
				getInfo();
			}
			else
				DialogUtil.Toast("请选择日期");
			break;
		default:
			break;
		}
	}

	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			progress.dismiss();
			switch (msg.what)
			{
			case 0:
				// Code 0 comes only from the QueryAnalysis request, which serves the fourth view.
				analysis_rmtj.refreshData();
				break;
			case 1:
				DialogUtil.Toast("获取数据异常");
				break;
			case 2:
				// Position 3 is not listed here, because the fourth view is refreshed through code
				// 0.
				switch (position)
				{
				case 0:
					analysis_sltj.refreshData();
					break;
				case 1:
					analysis_hfxl.refreshData();
					break;
				case 2:
					analysis_rrtj.refreshData();
					break;
				default:
					break;
				}
			default:
				break;
			}
		}
	};

}
