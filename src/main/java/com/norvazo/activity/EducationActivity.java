/*
 * Loads one information article by its id, shows it as formatted HTML and titles the page from the
 * type extra. A progress dialog covers the request; handler dismisses it and either renders the
 * content or closes the page with a failure toast.
 */
package com.norvazo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norvazo.R;
import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.model.net.QueryKnowDetail;
import com.norvazo.model.util.ModelFactory;
import com.norvazo.util.DialogUtil;

/**
 * 教育
 * 
 */

public class EducationActivity extends Activity {
	ImageButton back;
	TextView edu_detail, common_title;
	QueryKnowDetail knowDetail;
	ProgressDialog progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.education_detail);
		Intent intent = getIntent();
		String id = intent.getStringExtra("id");
		String type = intent.getStringExtra("type");
		knowDetail = (QueryKnowDetail) ModelFactory.build(ModelFactory.QueryKnowDetail);
		back = (ImageButton) findViewById(R.id.common_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		common_title = (TextView) findViewById(R.id.common_title);
		edu_detail = (TextView) findViewById(R.id.edu_detail);
		// type must be present, since equals is called on it; a value matching none of the five
		// branches leaves the layout's default title.
		if (type.equals("便民通教育")) {
			common_title.setText("教育");
		} else if (type.equals("便民通就业")) {
			common_title.setText("就业");
		} else if (type.equals("便民通保险")) {
			common_title.setText("保险");
		} else if (type.equals("便民通住房")) {
			common_title.setText("住房");
		} else if (type.equals("便民通公积金")) {
			common_title.setText("公积金");
		}
		progress = DialogUtil.ProgressDialog(this, "获取数据中", false);
		progress.show();
		// Callbacks only post 0 or 1; the text view is updated in handler, which runs on the main
		// thread that created it.
		knowDetail.requestKnowDetail(id, new AsyncRequestRunner.RequestListener() {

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

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			progress.dismiss();
			switch (msg.what) {
			case 0:// ok
				// The HTML from getCONTENT_HTML is parsed by Html.fromHtml so its markup renders
				// as styled text rather than raw tags.
				edu_detail.setText(Html.fromHtml(knowDetail.getCONTENT_HTML()));
				edu_detail.setTextColor(Color.BLACK);
				break;
			case 1:// error
				// On failure the page closes instead of showing an empty body.
				EducationActivity.this.finish();
				DialogUtil.Toast("获取数据失败");
				break;
			}
		};
	};
}
