/*
 * Shows one discussion topic with its body text and its comment list, and lets the user add a
 * comment. Loading is chained through handler: onCreate requests the topic detail, message 0 then
 * requests the comment list and fills the header text, and message 2 attaches the adapter and
 * reveals the list. Posting sends the input through insertComm; on success, message 4 appends a
 * locally built comment to the list the adapter reads and refreshes it without reloading. Odd
 * message codes carry each request's failure and toast that model's getReason text.
 */
package com.norvazo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.norvazo.R;
import com.norvazo.adapter.DiscussionDetailAdapter;
import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.model.TopicDetailDiscussModel;
import com.norvazo.model.net.GetTopicDetail;
import com.norvazo.model.net.GetTopicDiscuss;
import com.norvazo.model.net.InsertComment;
import com.norvazo.model.util.ModelFactory;
import com.norvazo.util.DialogUtil;
import com.norvazo.widget.AsyncImageView;

import java.sql.Date;

public class DiscussionDetailActivity extends Activity implements
		View.OnClickListener {
	/** View -- Title **/
	private TextView tv_Title;
	/** ImageButton -- Back **/
	private ImageButton btn_Back;

	private View headView;
	private ListView list;
	AsyncImageView asyImage;
	TextView appealdetail_content, discussiondetail_title,
			discussiondetail_date;
	EditText discussiondetail_input;
	Button discussiondetail_send;

	DiscussionDetailAdapter adapter;
	ProgressDialog process;

	GetTopicDetail topicDetail;
	GetTopicDiscuss topicDiscuss;
	InsertComment insertComm;

	/**
	 * Taken from the intent extras; id keys every request, and time must be a millisecond count
	 * because initWidget parses it as a long.
	 */
	String id, title, time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_discussiondetail);

		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		title = intent.getStringExtra("title");
		time = intent.getStringExtra("time");

		// One dialog is shared by all requests; handler dismisses it on every message it receives.
		process = DialogUtil.ProgressDialog(this, "正在交互", false);
		topicDetail = (GetTopicDetail) ModelFactory
				.build(ModelFactory.QueryTopicDetail);
		topicDiscuss = (GetTopicDiscuss) ModelFactory
				.build(ModelFactory.QueryTopicComm);
		insertComm = (InsertComment) ModelFactory
				.build(ModelFactory.InsertTopicComm);
		initWidget();
		// Shown before the first request so it covers the topic-detail load that ends in message 0
		// or 1.
		process.show();
		topicDetail.requestTopicDetail(id, new AsyncRequestRunner.RequestListener() {

			@Override
			public void onError(Exception e) {
				handler.sendEmptyMessage(1);
			}

			@Override
			public void onSuccess(String response) {
				handler.sendEmptyMessage(0);
			}
		});
	}

	private void initWidget() {
		tv_Title = (TextView) findViewById(R.id.common_title);
		tv_Title.setText("讨论详情");
		btn_Back = (ImageButton) findViewById(R.id.common_back);
		btn_Back.setOnClickListener(this);

		list = (ListView) findViewById(R.id.discussiondetail_comment);
		// Hidden until the comment list arrives in message 2, when the adapter is attached.
		list.setVisibility(ListView.INVISIBLE);
		headView = LayoutInflater.from(this).inflate(
				R.layout.listhead_discussiondetail, null);
		asyImage = (AsyncImageView) headView.findViewById(R.id.appealdetail_icon);
		appealdetail_content = (TextView) headView
				.findViewById(R.id.appealdetail_content);
		// The header is added before setAdapter runs in message 2, the order ListView requires for
		// header views on older platform versions.
		list.addHeaderView(headView);

		discussiondetail_title = (TextView) findViewById(R.id.discussiondetail_title);
		discussiondetail_title.setText(title);
		discussiondetail_date = (TextView) findViewById(R.id.discussiondetail_date);

		// time is read as epoch milliseconds and shown through java.sql.Date, whose toString gives
		// only the date as yyyy-mm-dd; a missing or non-numeric extra makes parseLong throw and
		// onCreate fail.
		discussiondetail_date.setText(new Date(Long.parseLong(time)).toString());
		discussiondetail_input = (EditText) findViewById(R.id.discussiondetail_input);
		discussiondetail_send = (Button) findViewById(R.id.discussiondetail_send);
		discussiondetail_send.setOnClickListener(this);

		// The adapter wraps the list returned by getTopicDiscussArray; message 4 appends to that
		// list and only calls notifyDataSetChanged, so both must be the same list.
		adapter = new DiscussionDetailAdapter(this,
				topicDiscuss.getTopicDiscussArray());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_back:
			finish();
			break;
		case R.id.discussiondetail_send:
			// Only an empty input is rejected; the text is sent untrimmed.
			if(discussiondetail_input.getText().toString().equals(""))
				DialogUtil.Toast("请填写评论");
			else {
				process.show();
				// Sends the comment text, the logged-in nickname and the topic id, with empty
				// strings for the other two arguments; replies map to message 4 or 5.
				insertComm
						.requestInsetComm(
								discussiondetail_input.getText().toString(),
								((com.norvazo.model.net.Login) ModelFactory.build(ModelFactory.LOGIN)).getNick_name(),
								"", id, "", new AsyncRequestRunner.RequestListener() {

									@Override
									public void onSuccess(String response) {
										handler.sendEmptyMessage(4);
									}

									@Override
									public void onError(Exception e) {
										handler.sendEmptyMessage(5);
									}
								});
			}
			break;
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			process.dismiss();
			switch (msg.what) {
			case 0:
				// The comment list is fetched only after the topic detail succeeded, so a detail
				// failure in message 1 leaves the list hidden.
				topicDiscuss.requestTopicDiscuss(id, "", new AsyncRequestRunner.RequestListener() {

					@Override
					public void onSuccess(String response) {
						handler.sendEmptyMessage(2);
					}

					@Override
					public void onError(Exception e) {
						handler.sendEmptyMessage(3);
					}
				});
				// Reads the body from the model filled by the detail request that just succeeded.
				appealdetail_content.setText(topicDetail.getModel()
						.getCONTEXT());
				break;
			case 1:// topicDetail error
				DialogUtil.Toast(topicDetail.getReason());
				break;
			case 2:// topicDiscuss complete
				list.setAdapter(adapter);
				list.setVisibility(ListView.VISIBLE);
				break;
			case 3:// topicDiscuss error
				DialogUtil.Toast(topicDiscuss.getReason());
				break;
			case 4:// insert comment complete
				dismissInput();
				// The new entry takes its text from the input box, so the box is cleared only
				// after that read; its date is the current time in milliseconds as a string.
				TopicDetailDiscussModel model = new TopicDetailDiscussModel();
				model.setCONTEXT(discussiondetail_input.getText().toString());
				model.setCREATE_BY(((com.norvazo.model.net.Login) ModelFactory.build(ModelFactory.LOGIN)).getNick_name());
				model.setDATE_ENTERED(System.currentTimeMillis() + "");
				discussiondetail_input.setText("");
				topicDiscuss.getTopicDiscussArray().add(model);
				adapter.notifyDataSetChanged();
				DialogUtil.Toast("评论成功");
				break;
			case 5:// insert comment error
				DialogUtil.Toast(insertComm.getReason());
				break;
			}
		};
	};

	/**
	 * 取消软键盘
	 */
	public void dismissInput() {
		// Without a focused view there is no window token to hide the keyboard from, so it returns
		// early.
		if (getCurrentFocus() == null)
			return;
		if (((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.isActive())
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
