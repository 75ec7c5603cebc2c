/*
 * Shows the logged-in user's appeals, fetched with the UID from login. A load runs when the page
 * resumes with a UID other than the one of the last successful load. It also runs when the page's
 * hidden state changes while the static Appeal_NewAppealFragment.isSuccess flag is set, or when
 * the failure text is tapped. The listener posts code 0 with the UID, or code 1, and the handler
 * then fills the list and records the UID, or shows the tappable text.
 */
package com.norvazo.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvazo.R;
import com.norvazo.adapter.CheckAppealAdapter;
import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.model.net.GetMyAppeal;
import com.norvazo.model.net.Login;
import com.norvazo.model.util.ModelFactory;
import com.norvazo.util.DialogUtil;

/**
 * 我的舆情发布
 */
public class Appeal_CheckAppealFragment extends Fragment {

	private ListView lv_MyAppeal;
	private ProgressBar progress;
	private TextView myText;
	private GetMyAppeal getMyAppeal;
	/**
	 * UID of the last successful load, compared with the current UID in onResume.
	 */
	private String currentId = "";

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A reply that comes after the page has left its activity has nothing to show on.
			if (getActivity() == null)
				return;
			switch (msg.what) {
			case 0:
				// Clearing the shared flag stops onHiddenChanged from loading again until the flag
				// is set again.
				Appeal_NewAppealFragment.isSuccess = false;
				// 获取运行成功后做的事情
				progress.setVisibility(View.GONE);
				lv_MyAppeal.setAdapter(new CheckAppealAdapter(getActivity(),
						getMyAppeal.getMyAppealList()));
				lv_MyAppeal.setVisibility(View.VISIBLE);
				// Records the UID the request was sent with, not the one at reply time.
				currentId = (String) msg.obj;
				break;
			case 1:
				progress.setVisibility(View.GONE);
				myText.setVisibility(View.VISIBLE);
				DialogUtil.ProgressDialog(getActivity(), "获取数据失败", false);
				break;
			}
		}

	};

	/**
	 * Source of the UID for every request and for the check in onResume.
	 */
	Login login = (Login)ModelFactory.build(ModelFactory.LOGIN);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View appeal = inflater.inflate(R.layout.fragment_appeal_check, null);
		lv_MyAppeal = (ListView) appeal
				.findViewById(R.id.appeal_check_listview);
		progress = (ProgressBar) appeal.findViewById(R.id.myprogress);
		myText = (TextView) appeal.findViewById(R.id.myappeal_text);
		myText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the text and shows the bar while the retry is in flight.
				progress.setVisibility(View.VISIBLE);
				myText.setVisibility(View.GONE);
				doHttp();
			}
		});

		getMyAppeal = (GetMyAppeal) ModelFactory
				.build(ModelFactory.GETMYAPPEAL);
		return appeal;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (Appeal_NewAppealFragment.isSuccess) {
			myText.setVisibility(View.INVISIBLE);
			doHttp();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// TextUtils.equals treats two nulls as equal and null against text as different.
		if (!TextUtils.equals(currentId, login.getUID())) {
			myText.setVisibility(View.INVISIBLE);
			doHttp();
		}
	}

	private void doHttp() {
		final String uid = login.getUID();
		getMyAppeal.requestMyAppeal(uid,new AsyncRequestRunner.RequestListener() {

			@Override
			public void onSuccess(String response) {
				// obtainMessage puts the UID in msg.obj, where case 0 reads it.
				handler.obtainMessage(0, uid).sendToTarget();
			}

			@Override
			public void onError(Exception e) {
				handler.sendEmptyMessage(1);
			}
		});
	}
}
