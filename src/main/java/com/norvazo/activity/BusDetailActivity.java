/*
 * Shows a bus line's name, type, first and last service times and its stations, switchable between
 * the two directions of travel. onCreate binds the views and requests the line for the "id" extra.
 * The listener only posts 0 on success or 1 on error to the handler. On 0 the handler splits the
 * station string, builds a reversed copy, labels each direction button with the end station it
 * starts from and creates one adapter per direction. On 1 it shows a toast and closes. The
 * direction buttons swap their styling and the list's adapter, and the time button opens
 * BusTimeActivity.
 */
package com.norvazo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.norvazo.R;
import com.norvazo.adapter.BusDetailAdapter;
import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.model.net.QueryBusDetail;
import com.norvazo.model.util.ModelFactory;
import com.norvazo.util.DialogUtil;

public class BusDetailActivity extends Activity implements OnClickListener {

	private TextView tv_Title;
	private ImageButton btn_Back;
	private ImageButton btn_Time;
	private TextView tv_BusName;
	private TextView tv_BusType;
	private TextView tv_StartTime;
	private TextView tv_EndTime;
	private Button btn_Positive;
	private Button btn_Negative;
	private ListView lv_Stations;

	private BusDetailAdapter positiveAdapter;
	private BusDetailAdapter negativeAdapter;

	/**
	 * The parsed line is read from this model in the handler once the request succeeds.
	 */
	private QueryBusDetail detail = (QueryBusDetail) ModelFactory
			.build(ModelFactory.QueryBusDetail);
	private String[] busStations;
	private ProgressDialog progress;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Stations are separated by an em dash. For example, "A — B — C" splits into ["A
				// ", " B ", " C"]. Trimming is applied only to the button labels, so list entries
				// keep their spaces. A string without the dash gives one element, and both buttons
				// then name the same stop.
				busStations = detail.getBusDetailModel().getBUS_STATION()
						.split("—");
				// The reverse order comes from index length-(i+1). For three stations, i = 0, 1, 2
				// reads indices 2, 1, 0, giving [" C", " B ", "A "].
				negativeStations = new String[busStations.length];
				for(int i = 0; i < busStations.length;i++) {
					negativeStations[i] = busStations[(busStations.length-(i+1))];
				}
				// Each direction is labelled by its starting stop: the first station for the
				// forward list and the last station for the reversed list.
				btn_Positive.setText(busStations[0].trim()+"　方向");
				btn_Negative.setText(busStations[busStations.length-1].trim()+"　方向");
				
				tv_BusName.setText(detail.getBusDetailModel().getBUS_NAME());
				tv_BusType.setText(detail.getBusDetailModel().getBUS_TYPE());
				tv_StartTime.setText(detail.getBusDetailModel()
						.getBUS_TIME_START());
				tv_EndTime.setText(detail.getBusDetailModel().getBUS_TIME_END());
				
				// Both adapters are built once here, and the direction buttons only swap which one
				// the list shows. Before code 0 arrives both are null, so a direction tap sets a
				// null adapter.
				positiveAdapter = new BusDetailAdapter(BusDetailActivity.this,
						busStations, true);
				negativeAdapter = new BusDetailAdapter(BusDetailActivity.this,negativeStations,true);
				// The forward direction is shown first, matching the selected styling given to
				// btn_Positive in initWidget.
				lv_Stations.setAdapter(positiveAdapter);
				break;
			case 1:
				DialogUtil.Toast("获取数据失败 请检查您的网络");
				BusDetailActivity.this.finish();
			}
		}
	};

	private String[] negativeStations;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_busdetail);
		initWidget();
		detail.requestBusDetail(getIntent().getStringExtra("id"),
				new AsyncRequestRunner.RequestListener() {

					@Override
					public void onSuccess(String content) {
						handler.sendEmptyMessage(0);
					}

					@Override
					public void onError(Exception e) {
						handler.sendEmptyMessage(1);
					}
				});
	}

	private void initWidget() {
		tv_Title = (TextView) findViewById(R.id.common_title);
		tv_Title.setText("公交线路信息");
		btn_Back = (ImageButton) findViewById(R.id.common_back);
		btn_Back.setOnClickListener(this);
		btn_Time = (ImageButton) findViewById(R.id.busdetail_time);
		btn_Time.setOnClickListener(this);
		progress = DialogUtil.ProgressDialog(this, "请稍后", true);
		
		btn_Positive = (Button) findViewById(R.id.busdetail_positive);
		btn_Positive.setOnClickListener(this);
		btn_Negative = (Button) findViewById(R.id.busdetail_negative);
		btn_Negative.setOnClickListener(this);
		// The white background with white text marks the selected direction, and the forward
		// button starts selected. Padding is set after each background change because a new
		// background drawable can replace the view's padding with its own.
		btn_Negative.setBackgroundResource(R.drawable.appeal_bg);
		btn_Negative.setPadding(10, 10, 10, 10);
		btn_Negative.setTextColor(Color.BLACK);
		btn_Positive.setBackgroundResource(R.drawable.appeal_white_bg);
		btn_Positive.setTextColor(Color.WHITE);
		btn_Positive.setPadding(10, 10, 10, 10);

		tv_BusName = (TextView) findViewById(R.id.busdetail_busname);
		tv_BusType = (TextView) findViewById(R.id.busdetail_busType);
		tv_StartTime = (TextView) findViewById(R.id.busdetail_startTime);
		tv_EndTime = (TextView) findViewById(R.id.busdetail_endTime);
		lv_Stations = (ListView) findViewById(R.id.busdetail_stationList);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_back:
			this.finish();
			break;
		case R.id.busdetail_time:
			// No extra is passed. BusTimeActivity reads the line from its own QueryBusDetail from
			// ModelFactory.
			startActivity(new Intent(this, BusTimeActivity.class));
			break;
		case R.id.busdetail_positive:
			btn_Negative.setBackgroundResource(R.drawable.appeal_bg);
			btn_Positive.setBackgroundResource(R.drawable.appeal_white_bg);
			btn_Positive.setTextColor(Color.WHITE);
			btn_Negative.setTextColor(Color.BLACK);
			// Padding is set again after the background swap, for the same reason as in
			// initWidget.
			btn_Positive.setPadding(10, 10, 10, 10);
			btn_Negative.setPadding(10, 10, 10, 10);
			lv_Stations.setAdapter(positiveAdapter);
			break;
		case R.id.busdetail_negative:
			btn_Positive.setBackgroundResource(R.drawable.appeal_bg);
			btn_Negative.setBackgroundResource(R.drawable.appeal_white_bg);
			btn_Positive.setTextColor(Color.BLACK);
			btn_Negative.setTextColor(Color.WHITE);
			btn_Positive.setPadding(10, 10, 10, 10);
			btn_Negative.setPadding(10, 10, 10, 10);
			lv_Stations.setAdapter(negativeAdapter);
			break;
		}
	}

}
