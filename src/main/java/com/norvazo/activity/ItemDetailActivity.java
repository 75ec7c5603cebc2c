/*
 * Shows one vote item taken from the shared GetThemeItems model by its "position" extra and lets
 * the user vote for it. The vote goes through VoteItem with a RequestListener whose callbacks only
 * post a message code to handler. The handler dismisses the progress dialog and then updates the
 * screen. On success the in-memory item's count is raised by one, so the shared list already holds
 * the new value. On failure the reason stored in VoteItem is toasted.
 */
package com.norvazo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvazo.R;
import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.model.net.GetThemeItems;
import com.norvazo.model.net.Login;
import com.norvazo.model.net.VoteItem;
import com.norvazo.model.util.ModelFactory;
import com.norvazo.util.DialogUtil;
import com.norvazo.widget.AsyncImageView;

/**
 * 投票项详情。"position" 是该项在 GetThemeItems 列表中的下标（见 ThemeItemAdapter.getPosition）。
 * 投票成功后票数加一，ThemeActivity 返回时在 onResume 中刷新列表。
 */
public class ItemDetailActivity extends Activity implements View.OnClickListener {

	/**
	 * Shared list model; item below is read from it, so count changes made here are visible to
	 * other screens holding the same model.
	 */
	GetThemeItems items;
	GetThemeItems.ThemeItem item;
	VoteItem voteItem;
	/**
	 * Built once when the activity is constructed; its phone number identifies the voter.
	 */
	Login login = (Login) ModelFactory.build(ModelFactory.LOGIN);
	TextView common_title;
	ImageView common_back;
	AsyncImageView acitem_image;
	TextView tv_number, tv_name, tv_count, tv_description, tv_vote;
	ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activityitemdetail);
		// Created once and reused for every vote; handler dismisses it whichever way the request
		// ends.
		dialog = DialogUtil.ProgressDialog(this, "正在投票", false);
		items = (GetThemeItems) ModelFactory.build(ModelFactory.GetThemeItems);
		voteItem = (VoteItem) ModelFactory.build(ModelFactory.VoteActivity);
		// A missing extra falls back to index 0; the index must lie inside the list, or get throws
		// IndexOutOfBoundsException.
		item = items.getList().get(getIntent().getIntExtra("position", 0));
		common_title = (TextView) findViewById(R.id.common_title);
		common_title.setText(item.getName());
		common_back = (ImageView) findViewById(R.id.common_back);
		common_back.setOnClickListener(this);
		acitem_image = (AsyncImageView) findViewById(R.id.acitem_image);
		acitem_image.setFitXY();
		acitem_image.asyncLoadBitmapFromUrl(item.getImageUrl());
		tv_number = (TextView) findViewById(R.id.tv_itemdetail_number);
		tv_number.setText("编号：" + item.getNumber());
		tv_name = (TextView) findViewById(R.id.tv_itemdetail_name);
		tv_name.setText(item.getName());
		tv_count = (TextView) findViewById(R.id.tv_itemdetail_count);
		tv_count.setText(item.getCount() + "票");
		tv_description = (TextView) findViewById(R.id.tv_itemdetail_description);
		tv_description.setText(item.getDescription());
		tv_vote = (TextView) findViewById(R.id.tv_itemdetail_vote);
		tv_vote.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_back:
			finish();
			break;
		case R.id.tv_itemdetail_vote:
			dialog.show();
			// 以登录用户的手机号投票，同一手机号对同一项只能投一次
			voteItem.requestVoteItem(login.getPHONE(), item.getId(),
					new AsyncRequestRunner.RequestListener() {

						@Override
						public void onSuccess(String response) {
							// Callbacks only post a code; the views are touched later in handler,
							// on the thread that created the handler.
							handler.sendEmptyMessage(0);
						}

						@Override
						public void onError(Exception e) {
							handler.sendEmptyMessage(1);
						}
					});
			break;
		default:
			break;
		}
	}

	/**
	 * Created with the no-argument constructor while the activity is built, so messages are
	 * handled on that thread's looper; what 0 means success, 1 failure.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			dialog.dismiss();
			switch (msg.what) {
			case 0:
				// The count is raised locally, not re-read from the server: 12 becomes 13 and the
				// label shows "13票".
				item.setCount(item.getCount() + 1);
				tv_count.setText(item.getCount() + "票");
				DialogUtil.Toast("投票成功");
				break;
			case 1:
				// Shows the text VoteItem holds as its reason after the failed request.
				DialogUtil.Toast(voteItem.getReason());
				break;
			}
		};
	};
}
