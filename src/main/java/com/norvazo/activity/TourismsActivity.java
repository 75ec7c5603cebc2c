/*
 * Lists scenic areas for the "type" extra using the same layout and flow as the store list: a
 * progress dialog, one request, and a handler that acts on message 0 or 1. Unlike the store list,
 * no adapter is attached until the request succeeds. The handler then builds a TourismsAdapter
 * over the model's list and sets it.
 */
package com.norvazo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvazo.R;
import com.norvazo.adapter.TourismsAdapter;
import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.model.net.QueryTourisms;
import com.norvazo.model.util.ModelFactory;
import com.norvazo.util.DialogUtil;

public class TourismsActivity extends Activity{
	RelativeLayout top;
	ListView deucation_list;
	ProgressDialog progress;
	QueryTourisms queryTourisms;
	ImageButton back;
	TextView title;
	String type="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.foodactivity);
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		top = (RelativeLayout) findViewById(R.id.common_top);
		top.setVisibility(View.VISIBLE);
		progress=DialogUtil.ProgressDialog(this, "正在获取中", false);
		queryTourisms = (QueryTourisms) ModelFactory.build(ModelFactory.QueryTourisms);
		
		back=(ImageButton) findViewById(R.id.common_back);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
finish();			}
		});
		title=(TextView) findViewById(R.id.common_title);
		title.setText("景区一览");
		deucation_list=(ListView) findViewById(R.id.deucation_list);
		progress.show();
		// The extra is passed through unchanged, with no mapping to a code.
		queryTourisms.requestTourisms(type, new AsyncRequestRunner.RequestListener() {
			
			@Override
			public void onSuccess(String response) {
				handler.sendEmptyMessage(0);
			}
			@Override
			public void onError(Exception e) {
				handler.sendEmptyMessage(1);
			}
		});
		
	}
	
	Handler handler= new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			progress.dismiss();
			switch (msg.what) {
			case 0:
				// A fresh adapter is attached on each success, so the list view shows whatever
				// list the model holds at that moment; before this the list view has no adapter
				// and stays empty.
				deucation_list.setAdapter(new TourismsAdapter(TourismsActivity.this,queryTourisms.getTourismsModels() ));
				break;
			case 1:
				// On failure no adapter is ever set, so the screen shows only the title and the
				// toast.
				DialogUtil.Toast("没获取到数据");
			default:
				break;
			}
		};
	};
}
