/*
 * Shows a bus line's remark and numbered departure times for each direction, with two buttons that
 * swap the styling and the list's adapter. The data is read from the QueryBusDetail model while
 * the views are bound, and no request is sent. The model must therefore already hold a loaded line
 * detail when this screen opens.
 */
package com.norvazo.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.norvazo.R;
import com.norvazo.adapter.BusDetailAdapter;
import com.norvazo.model.net.QueryBusDetail;
import com.norvazo.model.util.ModelFactory;

public class BusTimeActivity extends Activity implements OnClickListener {

	private TextView tv_Title;
	private ImageButton btn_Back;
	private TextView tv_BusName;
	private TextView tv_Remark;
	private Button btn_Positive;
	private Button btn_Negative;
	private ListView lv_BusTime;
	private QueryBusDetail detail = (QueryBusDetail) ModelFactory
			.build(ModelFactory.QueryBusDetail);
	private String[] busStations;

	private String[] times;
	private String[] timesReverse;
	private BusDetailAdapter positiveAdapter;
	private BusDetailAdapter negativeAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_bustime);
		initWidget();
	}

	private void initWidget() {
		tv_Title = (TextView) findViewById(R.id.common_title);
		tv_Title.setText("公交线路时间信息");
		btn_Back = (ImageButton) findViewById(R.id.common_back);
		btn_Back.setOnClickListener(this);

		tv_BusName = (TextView) findViewById(R.id.bustime_busname);
		// getBusDetailModel() is dereferenced without a check, so opening this screen before a
		// line detail has been loaded into the model fails here.
		tv_BusName.setText(detail.getBusDetailModel().getBUS_NAME());
		tv_Remark = (TextView) findViewById(R.id.bustime_remark);
		tv_Remark.setText(detail.getBusDetailModel().getBUS_REMARK());
		btn_Positive = (Button) findViewById(R.id.bustime_positive);
		btn_Positive.setOnClickListener(this);
		btn_Negative = (Button) findViewById(R.id.bustime_negative);
		btn_Negative.setOnClickListener(this);
		btn_Negative.setBackgroundResource(R.drawable.appeal_bg);
		btn_Positive.setBackgroundResource(R.drawable.appeal_white_bg);
		btn_Positive.setTextColor(Color.WHITE);
		btn_Negative.setTextColor(Color.BLACK);
		btn_Positive.setPadding(10, 10, 10, 10);
		btn_Negative.setPadding(10, 10, 10, 10);
		// The stations are split on the em dash, as in BusDetailActivity. The first and last
		// stations label the forward and reverse buttons.
		busStations = detail.getBusDetailModel().getBUS_STATION().split("—");
		btn_Positive.setText(busStations[0].trim() + "　方向");
		btn_Negative.setText(busStations[busStations.length - 1].trim() + "　方向");
		lv_BusTime = (ListView) findViewById(R.id.bustime_timeList);
		// Times are separated by "、" and numbered from 1. For example, "06:00、06:30" becomes
		// ["第1班：06:00", "第2班：06:30"].
		times = detail.getBusDetailModel().getBUS_TIME().split("、");
		for (int i = 0; i < times.length; i++) {
			times[i] = "第" + (i + 1) + "班：" + times[i];
		}
		timesReverse = detail.getBusDetailModel().getBUS_TIME_REVERSE()
				.split("、");

		// Reverse times are numbered separately, so both lists start again at 第1班.
		for (int i = 0; i < timesReverse.length; i++) {
			timesReverse[i] = "第" + (i + 1) + "班：" + timesReverse[i];
		}
		// The forward list is shown first, matching the selected styling given to btn_Positive
		// above. Padding is reapplied after each background change because a new background can
		// replace it.
		positiveAdapter = new BusDetailAdapter(this, times, false);
		negativeAdapter = new BusDetailAdapter(this, timesReverse, false);
		lv_BusTime.setAdapter(positiveAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_back:
			this.finish();
			break;
		case R.id.bustime_positive:
			btn_Negative.setBackgroundResource(R.drawable.appeal_bg);
			btn_Positive.setBackgroundResource(R.drawable.appeal_white_bg);
			btn_Positive.setTextColor(Color.WHITE);
			btn_Negative.setTextColor(Color.BLACK);
			btn_Positive.setPadding(10, 10, 10, 10);
			btn_Negative.setPadding(10, 10, 10, 10);
			lv_BusTime.setAdapter(positiveAdapter);
			break;
		case R.id.bustime_negative:
			btn_Positive.setBackgroundResource(R.drawable.appeal_bg);
			btn_Negative.setBackgroundResource(R.drawable.appeal_white_bg);
			btn_Positive.setTextColor(Color.BLACK);
			btn_Negative.setTextColor(Color.WHITE);
			btn_Positive.setPadding(10, 10, 10, 10);
			btn_Negative.setPadding(10, 10, 10, 10);
			lv_BusTime.setAdapter(negativeAdapter);
			break;
		}
	}

}
