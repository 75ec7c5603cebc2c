/*
 * Lets the user pick a year and month and a case category, then requests an analysis text for that
 * pair and shows it as HTML. The date listener and the spinner listener only store year, month and
 * data. The check button, or showing the fragment again, calls getInfo, which sends the request
 * through the QueryAnalysis model. The request callbacks post a code to handler, which dismisses
 * the progress dialog and reads the result back from that same model, so the content getter is
 * only read after a request has finished.
 */
package com.norvazo.fragment;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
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
import com.norvazo.model.util.ModelFactory;
import com.norvazo.util.DialogUtil;

import java.util.Calendar;

public class ZhengWuTong_CaseFragment extends Fragment implements View.OnClickListener
{
	private Spinner spinner;
	private TextView tv_ChioceDate, tv_GetInfo;
	private DatePickerDialog dialog;
	private ProgressDialog progress;
	private ArrayAdapter<String> spinnerAdapter;
	private Button btn_Check;
	private Calendar calendar;
	/**
	 * year stays 0 until a date is picked, and both the check button and onHiddenChanged treat 0
	 * as "no date chosen"; month holds the DatePicker's zero-based month.
	 */
	private int year = 0, month = 0;
	private String data;
	private QueryAnalysis analysis = (QueryAnalysis) ModelFactory.build(ModelFactory.QueryAnalysis);
	private String[] titles =
	{ "典型案例", "亟待解决" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View zhengWuTong = inflater.inflate(R.layout.fragment_zhengwutong_infomation, null);
		calendar = Calendar.getInstance();
		DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener()
		{

			@Override
			public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth)
			{
				// DatePicker months start at 0, so the third month arrives as 2 and is shown as 3.
				tv_ChioceDate.setText(new StringBuilder().append(year).append("年").append(month + 1).append("月"));
				calendar.set(year, month, dayOfMonth);
				ZhengWuTong_CaseFragment.this.year = year;
				ZhengWuTong_CaseFragment.this.month = month;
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
				// Stores the title text itself rather than its index, because getInfo appends it
				// unchanged as the third field of the request.
				data = titles[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});
		// Starts on the first category; the listener copies that title into data.
		spinner.setSelection(0);
		tv_GetInfo = (TextView) zhengWuTong.findViewById(R.id.zhengwutong_getInfo);

		return zhengWuTong;
	}

	@Override
	public void onHiddenChanged(boolean hidden)
	{
		super.onHiddenChanged(hidden);
		if (!hidden)
		{
			// Re-requests only when a date has been picked. The text is cleared at once and filled
			// again when handler receives the response.
			if (year != 0)
			{
				getInfo();
			}
			tv_GetInfo.setText("");
		}
	}

	private void getInfo()
	{
		progress.show();
		// The parameter joins year, one-based month and category with commas; a year Y with picked
		// month index 4 and the first title gives "Y,5,典型案例".
		analysis.requestAnalysis(new StringBuilder().append(year).append(",").append(month + 1).append(",").append(data).toString(), new AsyncRequestRunner.RequestListener()
		{

			@Override
			public void onSuccess(String response)
			{
				// The callbacks only post a code (0 for success, 1 for failure), so the views are
				// updated inside handler and not inside the callback.
				handler.sendEmptyMessage(0);
			}

			@Override
			public void onError(Exception e)
			{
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

	/**
	 * A no-argument Handler binds to the Looper of the thread that constructs the fragment, so
	 * handleMessage runs on that thread.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// Dismissed before the switch, so the progress dialog closes on both success and
			// failure.
			progress.dismiss();
			switch (msg.what)
			{
			case 0:
				// An empty content string shows a no-data placeholder instead of blank HTML.
				if (!analysis.getANALYSIS_CONTENT().equals(""))
					tv_GetInfo.setText(Html.fromHtml(analysis.getANALYSIS_CONTENT()));
				else
					tv_GetInfo.setText("暂无数据");
				break;
			case 1:
				DialogUtil.Toast("请检查您的网络");
				break;
			default:
				break;
			}
		}
	};

}
