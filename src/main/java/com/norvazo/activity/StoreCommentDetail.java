/*
 * Lists the store comments held by the QueryStoresComment model and shows how many there are. It
 * does not request comments when it opens; it shows whatever commentList already holds. The commit
 * button opens CommitStoreComment when the saved "isLogin" flag is true, and Login otherwise. When
 * the public static isSuccessCommit flag is true on resume, it reloads the comments and refreshes
 * the count and list through the handler.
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
import android.widget.TextView;

import com.norvazo.R;
import com.norvazo.adapter.StoreCommentDetailAdapter;
import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.model.net.QueryStoresComment;
import com.norvazo.model.util.ModelFactory;
import com.norvazo.util.DialogUtil;
import com.norvazo.util.PreferencesUtil;

public class StoreCommentDetail extends Activity implements View.OnClickListener {
	private TextView tv_Title, tv_CommentNumber;
	private ImageButton btn_Back, btn_Commit;
	private ListView list;
	private StoreCommentDetailAdapter adapter;
	/**
	 * Static, so other screens can set it. It is reset in initWidget and after a successful
	 * reload.
	 */
	public static boolean isSuccessCommit = false;
	private ProgressDialog progress;

	QueryStoresComment QueryStoresComment = (QueryStoresComment) ModelFactory
			.build(ModelFactory.QueryStoresComment);
	com.norvazo.model.net.Login login = (com.norvazo.model.net.Login) ModelFactory.build(ModelFactory.LOGIN);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_storecommentdetail);
		initWidget();
	}

	private void initWidget() {
		progress = DialogUtil.ProgressDialog(this, "加载中", false);
		// Cleared on every creation, so a true value left from an earlier instance does not
		// trigger a reload on the first onResume.
		isSuccessCommit = false;
		tv_Title = (TextView) findViewById(R.id.common_title);
		tv_Title.setText("店铺评论");
		btn_Back = (ImageButton) findViewById(R.id.common_back);
		btn_Back.setOnClickListener(this);
		btn_Commit = (ImageButton) findViewById(R.id.common_commit);
		btn_Commit.setOnClickListener(this);
		tv_CommentNumber = (TextView) findViewById(R.id.storecommentdetail_commentNumber);
		// An empty list shows a "no data" placeholder instead of a count of zero. The handler's
		// reload path always writes the count, even when it is 0.
		if (QueryStoresComment.commentList.size() == 0) {
			tv_CommentNumber.setText("暂无数据");
		} else {
			tv_CommentNumber.setText("点评（共"
					+ QueryStoresComment.commentList.size() + "条）");
		}
		list = (ListView) findViewById(R.id.storecommentdetail_list);
		adapter = new StoreCommentDetailAdapter(this,
				QueryStoresComment.commentList);
		list.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_back:
			finish();
			break;
		case R.id.common_commit:
			if (PreferencesUtil.getBooleanData("isLogin", false)) {
				Intent intent = new Intent(this, CommitStoreComment.class);
				intent.putExtra("nickname", login.getNick_name());
				// Reads the static model of StoreDetailActivity, so that screen must have set it
				// before this button is pressed.
				intent.putExtra("id",
						StoreDetailActivity.storeDetailModel.getSTORES_ID());
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, Login.class);
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reload the comments after a new one was submitted
		if (isSuccessCommit) {
			progress.show();
			QueryStoresComment.requestStoresComment(
					StoreDetailActivity.storeDetailModel.getSTORES_ID(),
					new AsyncRequestRunner.RequestListener() {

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
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is dismissed before the switch, so both success and failure close it.
			progress.dismiss();
			switch (msg.what) {
			case 0:
				// Clearing the flag only on success means a failed reload is tried again on the
				// next onResume.
				isSuccessCommit = false;
				tv_CommentNumber.setText("点评（共"
						+ QueryStoresComment.commentList.size() + "条）");
				adapter.notifyDataSetChanged();
				break;
			case 1:
				DialogUtil.Toast("请检查您的网络");
				break;
			}
		};
	};

}
