package com.norvazo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.norvazo.R;
import com.norvazo.adapter.BusStationInfoAdapter;
import com.norvazo.model.net.QueryBus;
import com.norvazo.model.util.ModelFactory;

import java.util.ArrayList;

/**
 * Shows the stop named by the "stationName" extra, together with the line list held by the model
 * from ModelFactory.build(ModelFactory.QueryBus).
 */
public class BusStationInfoActivity extends Activity implements OnClickListener{

	private TextView tv_Title;
	private ImageButton btn_Back;
	private TextView tv_StationName;
	private ListView list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_busstationinfo);
		initWidget();
	}

	private void initWidget() {
		tv_Title = (TextView)findViewById(R.id.common_title);
		tv_Title.setText("公交线路信息");
		btn_Back = (ImageButton)findViewById(R.id.common_back);
		btn_Back.setOnClickListener(this);
		tv_StationName = (TextView)findViewById(R.id.busstationinfo_stationName);
		tv_StationName.setText(getIntent().getStringExtra("stationName"));
		// No request is sent here, so getBusLineList() must already hold the lines to show when
		// this screen opens. The list is copied: a station tapped on a later screen refills the
		// shared QueryBus list, and this screen must keep its own lines.
		QueryBus queryBus = (QueryBus) ModelFactory.build(ModelFactory.QueryBus);
		list = (ListView) findViewById(R.id.busstationinfo_stationList);
		list.setAdapter(new BusStationInfoAdapter(this,new ArrayList<QueryBus.BusLineModel>(queryBus.getBusLineList())));
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.common_back:
			this.finish();
			break;
		}
	}
	
}
