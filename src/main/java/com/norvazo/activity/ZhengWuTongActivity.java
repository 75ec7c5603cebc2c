/*
 * Shows one party's recent appeals in three tabs (pending, assisted, finished) that share one
 * expandable list, plus a statistics tab that counts completed and uncompleted replies over a
 * picked date range. onCreate builds the widgets and starts the appeal request keyed by the "id"
 * extra. The network callbacks only post message codes to handler, which dismisses the progress
 * dialog and updates the views. Tab clicks swap the list adapter and the underline bars. The stats
 * confirm button checks the two calendars the date pickers fill, then requests counts. onResume
 * repeats the appeal load whenever the reply screen's static isReply flag is set.
 */
package com.norvazo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvazo.R;
import com.norvazo.adapter.ZhengWuTongAppealAdapter;
import com.norvazo.adapter.ZhengWuTongCopyAdapter;
import com.norvazo.adapter.ZhengWuTongEndAdapter;
import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.model.net.QueryApprealsByType;
import com.norvazo.model.net.QueryTJ;
import com.norvazo.model.util.ModelFactory;
import com.norvazo.util.DialogUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

//政务通
public class ZhengWuTongActivity extends Activity implements View.OnClickListener{
	//返回
	private ImageButton btn_Back;
	//标题栏
	private TextView tv_Title;
	//待办
	private TextView tv_DaiBanTitle;
	//协办
	private TextView tv_XieBanTitle;
	//办结
	private TextView tv_BanJieTitle;
	//待办
	private LinearLayout ll_DaiBan;
	//协办
	private LinearLayout ll_XieBan;
	//办结
	private LinearLayout ll_BanJie;
	//统计
	private LinearLayout ll_TongJi;
	//待办下方线
	private View ll_DaiBanBottom;
	//协办下方线
	private View ll_XieBanBottom;
	//办结下方线
	private View ll_BanJieBottom;
	//统计下方线
	private View ll_TongJiBottom;
	//数据展示列表，用于待办，协办，办结
	private ExpandableListView dataList;
	//统计内容区域
	private LinearLayout ll_TongJiArea;
	//选择开始时间
	private TextView tv_StartDate;
	//选择结束时间
	private TextView tv_EndDate;
	//已完成的回复
	private TextView tv_SuccessNumber;
	//未完成的回复
	private TextView tv_NoSuccessNumber;
	//确定
	private Button btn_Check;
	//开始日期选择器
	private DatePickerDialog startDialog;
	//结束日期选择器
	private DatePickerDialog endDialog;
	//开始日期
	private Calendar startCalendar;
	//结束日期
	private Calendar endCalendar;
	//诉求管理模块
	private QueryApprealsByType appreals = (QueryApprealsByType) ModelFactory
			.build(ModelFactory.QueryApprealsByType);
	//统计模块
	private QueryTJ tj = (QueryTJ) ModelFactory
			.build(ModelFactory.QueryTJ);
	//待办显示adapter
	private ZhengWuTongAppealAdapter runAdapter;
	//协办显示adapter
	private ZhengWuTongCopyAdapter copyAdapter;
	//办结显示adapter
	private ZhengWuTongEndAdapter endAdapter;
	//进度条显示
	private ProgressDialog progress;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_zhengwutong);
		initWidget();
		// initWidget must run first because it creates the progress dialog; handler dismisses the
		// dialog for either outcome.
		progress.show();
		// The callbacks only post code 1 on success or 0 on error; all view work happens in
		// handler, which runs on the thread that created the activity.
		appreals.requestRunAppreal(getIntent().getStringExtra("id"), new AsyncRequestRunner.RequestListener() {
			
			@Override
			public void onSuccess(String content) {
				handler.sendEmptyMessage(1);
			}
			
			@Override
			public void onError(Exception e) {
				handler.sendEmptyMessage(0);
			}
		});
	}

	//初始化组件
	private void initWidget() {
		progress=DialogUtil.ProgressDialog(this, "加载中", false);
		tv_Title = (TextView) findViewById(R.id.common_title);
		// The title is the "head" extra followed by a fixed suffix; a missing extra prints as null
		// through string concatenation.
		tv_Title.setText(getIntent().getStringExtra("head")+"近期诉求");
		btn_Back = (ImageButton) findViewById(R.id.common_back);
		btn_Back.setOnClickListener(this);
		tv_DaiBanTitle=(TextView) findViewById(R.id.zhengwutong_daibanTitle);
		tv_XieBanTitle=(TextView) findViewById(R.id.zhengwutong_xiebanTitle);
		tv_BanJieTitle=(TextView) findViewById(R.id.zhengwutong_banjieTitle);
		ll_DaiBan = (LinearLayout) findViewById(R.id.zhengwutong_daiban);
		ll_DaiBan.setOnClickListener(this);
		ll_XieBan = (LinearLayout) findViewById(R.id.zhengwutong_xieban);
		ll_XieBan.setOnClickListener(this);
		ll_BanJie = (LinearLayout) findViewById(R.id.zhengwutong_banjie);
		ll_BanJie.setOnClickListener(this);
		ll_TongJi = (LinearLayout) findViewById(R.id.zhengwutong_tongji);
		ll_TongJi.setOnClickListener(this);
		ll_DaiBanBottom = findViewById(R.id.zhengwutong_daibanBottom);
		ll_XieBanBottom = findViewById(R.id.zhengwutong_xiebanBottom);
		ll_BanJieBottom = findViewById(R.id.zhengwutong_banjieBottom);
		ll_TongJiBottom = findViewById(R.id.zhengwutong_tongjiBottom);
		tv_StartDate=(TextView) findViewById(R.id.zhengwutong_pickStartDate);
		tv_StartDate.setOnClickListener(this);
		tv_EndDate=(TextView) findViewById(R.id.zhengwutong_pickEndDate);
		tv_EndDate.setOnClickListener(this);
		// Both calendars start at the current moment, including the time of day. onDateSet later
		// changes only year, month and day, so the captured time stays and takes part in the range
		// check.
		startCalendar=Calendar.getInstance();
		endCalendar=Calendar.getInstance();
		//开始日期监听
		DatePickerDialog.OnDateSetListener listener1=new DatePickerDialog.OnDateSetListener() {
			
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// monthOfYear is zero-based, so a picker value of 0 displays as 1月. The calendar
				// is set with the raw value, which Calendar also counts from zero.
				tv_StartDate.setText("开始日期："+year+"年"+(monthOfYear+1)+"月"+dayOfMonth+"日");
				startCalendar.set(year, monthOfYear, dayOfMonth);
			}
		};
		//结束日期监听
		DatePickerDialog.OnDateSetListener listener2=new DatePickerDialog.OnDateSetListener() {
			
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				tv_EndDate.setText("结束日期："+year+"年"+(monthOfYear+1)+"月"+dayOfMonth+"日");
				endCalendar.set(year, monthOfYear, dayOfMonth);
			}
		};
		// Each dialog opens on today's date and is created once, then reused on every click of its
		// label.
		startDialog =new DatePickerDialog(this, listener1, startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH));
		endDialog =new DatePickerDialog(this, listener2, endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH), endCalendar.get(Calendar.DAY_OF_MONTH));
		ll_TongJiArea=(LinearLayout) findViewById(R.id.zhengwutong_zhongjiArea);
		// The stats area starts hidden and the list visible, so the list shows first.
		ll_TongJiArea.setVisibility(View.GONE);
		tv_SuccessNumber=(TextView) findViewById(R.id.zhengwutong_successNumber);
		tv_NoSuccessNumber=(TextView) findViewById(R.id.zhengwutong_noSuccessNumber);
		dataList=(ExpandableListView) findViewById(R.id.zhengwutong_dataList);
		// Passing null removes the default expand arrow on groups.
		dataList.setGroupIndicator(null);
		dataList.setVisibility(View.VISIBLE);
		btn_Check=(Button) findViewById(R.id.zhengwutong_check);
		btn_Check.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_back:
			finish();
			break;
		case R.id.zhengwutong_check://确定
			// Rejects the request when either label still holds its unpicked text or start is
			// after end. Same-day picks pass: both calendars keep the time captured in initWidget,
			// and startCalendar was read first, so it is not the later of the two.
			if(tv_EndDate.getText().toString().equals("点击选择结束日期")||tv_StartDate.getText().toString().equals("点击选择开始日期")||startCalendar.getTimeInMillis()>endCalendar.getTimeInMillis()) {
				DialogUtil.Toast("开始日期不能大于结束日期 ，请重新选择日期");
			}else {
				progress.show();
				// The range goes out as two yyyy-MM-dd strings plus the "title" extra. Success
				// posts 3 and failure posts 2, so a stats failure only warns and keeps the screen
				// open.
				tj.requestTJ(getIntent().getStringExtra("title"), getDate_YYYY_MM_DD(startCalendar.getTimeInMillis()),getDate_YYYY_MM_DD(endCalendar.getTimeInMillis()), new AsyncRequestRunner.RequestListener() {
					
					@Override
					public void onSuccess(String content) {
						handler.sendEmptyMessage(3);
					}
					
					@Override
					public void onError(Exception e) {
						handler.sendEmptyMessage(2);
					}
				});
			}
			break;
		case R.id.zhengwutong_daiban://待办
			// runAdapter is rebuilt on every successful load in handler, so this tab gets the
			// latest one.
			dataList.setAdapter(runAdapter);
			ll_DaiBanBottom.setVisibility(View.VISIBLE);
			ll_XieBanBottom.setVisibility(View.INVISIBLE);
			ll_BanJieBottom.setVisibility(View.INVISIBLE);
			ll_TongJiBottom.setVisibility(View.INVISIBLE);
			dataList.setVisibility(View.VISIBLE);
			ll_TongJiArea.setVisibility(View.GONE);
			break;
		case R.id.zhengwutong_xieban://协办
			// The copy and finished adapters are built on the first click from the lists the model
			// holds at that moment, then kept; later reloads do not replace them.
			if(copyAdapter==null) {
				copyAdapter=new ZhengWuTongCopyAdapter(ZhengWuTongActivity.this, appreals.getCopyList());
			}
			dataList.setAdapter(copyAdapter);
			ll_DaiBanBottom.setVisibility(View.INVISIBLE);
			ll_XieBanBottom.setVisibility(View.VISIBLE);
			ll_BanJieBottom.setVisibility(View.INVISIBLE);
			ll_TongJiBottom.setVisibility(View.INVISIBLE);
			dataList.setVisibility(View.VISIBLE);
			ll_TongJiArea.setVisibility(View.GONE);
			break;
		case R.id.zhengwutong_banjie://办结
			if(endAdapter==null) {
				endAdapter=new ZhengWuTongEndAdapter(ZhengWuTongActivity.this, appreals.getEndList());
			}
			dataList.setAdapter(endAdapter);
			ll_DaiBanBottom.setVisibility(View.INVISIBLE);
			ll_XieBanBottom.setVisibility(View.INVISIBLE);
			ll_BanJieBottom.setVisibility(View.VISIBLE);
			ll_TongJiBottom.setVisibility(View.INVISIBLE);
			dataList.setVisibility(View.VISIBLE);
			ll_TongJiArea.setVisibility(View.GONE);
			break;
		case R.id.zhengwutong_tongji://	统计
			ll_DaiBanBottom.setVisibility(View.INVISIBLE);
			ll_XieBanBottom.setVisibility(View.INVISIBLE);
			ll_BanJieBottom.setVisibility(View.INVISIBLE);
			ll_TongJiBottom.setVisibility(View.VISIBLE);
			// The stats tab hides the list entirely instead of swapping adapters and shows the
			// date area in its place.
			dataList.setVisibility(View.GONE);
			ll_TongJiArea.setVisibility(View.VISIBLE);
			break;
		case R.id.zhengwutong_pickStartDate://开始日期
			startDialog.show();
			break;
		case R.id.zhengwutong_pickEndDate://结束日期
			endDialog.show();
			break;
		default:
			break;
		}
	}
	
	private Handler handler=new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is dismissed before the switch, so every code, including unknown ones,
			// closes it.
			progress.dismiss();
			switch (msg.what) {
			case 0:
				// Code 0 means the initial load or the reload failed; the screen closes because it
				// has nothing to show.
				DialogUtil.Toast("请检查您的网络");
				finish();
				break;
			case 1:
				// The tab titles count list sizes; for example, 3 pending items shows 待办[3]. The
				// list switches back to the pending adapter even if another tab was selected,
				// while the underline bars stay as they were.
				runAdapter=new ZhengWuTongAppealAdapter(ZhengWuTongActivity.this, appreals.getRunList());
				dataList.setAdapter(runAdapter);
				tv_DaiBanTitle.setText("待办["+appreals.getRunList().size()+"]");
				tv_XieBanTitle.setText("协办["+appreals.getCopyList().size()+"]");
				tv_BanJieTitle.setText("办结["+appreals.getEndList().size()+"]");
			break;
			case 2:
				DialogUtil.Toast("请检查您的网络");
				break;
			case 3:
				tv_SuccessNumber.setText("已完成的回复："+tj.getEndAccount());
				tv_NoSuccessNumber.setText("未完成的回复："+tj.getRunAccount());
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onResume() {
		super.onResume();
		// A reply sets isReply; the reload after it spends the flag.
		if(ZhengWuTongReplyActivity.isReply) {
			ZhengWuTongReplyActivity.isReply=false;
			// This is the same request as in onCreate. A successful reload rebuilds runAdapter and
			// the title counts through code 1, and a failure closes this screen.
			progress.show();
			appreals.requestRunAppreal(getIntent().getStringExtra("id"), new AsyncRequestRunner.RequestListener() {
				
				@Override
				public void onSuccess(String content) {
					handler.sendEmptyMessage(1);
				}
				
				@Override
				public void onError(Exception e) {
					handler.sendEmptyMessage(0);
				}
			});
		}
	}
	@SuppressLint("SimpleDateFormat")
	private String getDate_YYYY_MM_DD(long timeStamp){
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");//此格式只显示用户选择的日期
	    // format receives a Long, which SimpleDateFormat treats as epoch milliseconds and renders
	    // in the default time zone.
	    return sdf.format(timeStamp);
	}
	
}
