/*
 * Shows the questionnaires for the id in the launching intent. onCreate shows a progress dialog
 * and starts a QueryNaireList request, and its listener posts 0 on success or 1 on failure. The
 * handler dismisses the dialog. On success it binds the model's naire list to the ListView through
 * InquiryNaireAdapter; on failure it shows a toast and closes.
 */
package com.norvazo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.norvazo.R;
import com.norvazo.adapter.InquiryNaireAdapter;
import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.model.net.QueryNaireList;
import com.norvazo.model.util.ModelFactory;
import com.norvazo.util.DialogUtil;

/**
 * 问卷调查一级类<br />
 * 不包括调查详情
 * 
 */
public class InquiryActivity extends Activity implements View.OnClickListener {

	private TextView tv_Title;
	private ImageButton btn_Back;
	private ListView list;
	private ProgressDialog progress;


	/**
	 * Built at field initialisation, before onCreate runs, so the request in onCreate can use it.
	 */
	private QueryNaireList queryNaireList = (QueryNaireList) ModelFactory
			.build(ModelFactory.QueryNaireList);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_inquiry);
		initWidget();
		// initWidget must run first because it creates the progress dialog shown here.
		progress.show();
		queryNaireList.requestNaireList(getIntent().getStringExtra("id"),
				new AsyncRequestRunner.RequestListener() {

					@Override
					public void onSuccess(String response) {
						handler.sendEmptyMessage(0);
					}

					@Override
					public void onError(Exception exception) {
						handler.sendEmptyMessage(1);
					}
				});
	}

	/**
	 * 初始化控件
	 */
	private void initWidget() {
		tv_Title = (TextView) findViewById(R.id.common_title);
		tv_Title.setText("问卷调查");

		btn_Back = (ImageButton) findViewById(R.id.common_back);
		btn_Back.setOnClickListener(this);

		progress = DialogUtil.ProgressDialog(InquiryActivity.this,
				"正在获取数据", false);
		list = (ListView) findViewById(R.id.inquiry_list);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_back:
			finish();
			break;
		}
	}

	/**
	 * handler消息处理
	 */
	private Handler handler = new Handler() {
		// Runs on the thread that created the handler, the activity's own, so the adapter is set
		// there; the list is read from the model only after success has been reported.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			progress.dismiss();
			switch (msg.what) {
			case 0:// 获取问卷数据成功
				list.setAdapter(new InquiryNaireAdapter(InquiryActivity.this,
						queryNaireList.getNaireList()));
				break;
			case 1:// 获取问卷数据失败
				DialogUtil.Toast("获取数据失败");
				finish();
				break;
			}
		};
	};
}
