/*
 * Requests the topic list each time the view is created, then fills the list view from the model
 * when the handler gets code 0, or shows a toast on code 1.
 */
package com.norvazo.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.norvazo.R;
import com.norvazo.adapter.HotDiscussionAdapter;
import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.model.net.QueryTopic;
import com.norvazo.model.util.ModelFactory;
import com.norvazo.util.DialogUtil;

/**
 * 热点话题 / 论坛
 */
public class Appeal_HotDiscussionFragment extends Fragment {

	private ListView list;

	/**
	 * Fed only by the listener in onCreateView: 0 reads getTopicModel's topic array, 1 reports the
	 * failure.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
				case 0:
					list.setAdapter(new HotDiscussionAdapter(getActivity(),getTopicModel.getTopicArray()));
					break;
				case 1:
					DialogUtil.Toast("获取数据失败");
					break;
			}
		}
	};

	/**
	 * Built anew in each onCreateView, before the request whose reply case 0 reads from it.
	 */
	QueryTopic getTopicModel;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View appeal = inflater.inflate(R.layout.fragment_appeal_discussion, null);
		list = (ListView) appeal.findViewById(R.id.appeal_discussion_listview);
		getTopicModel = (QueryTopic)ModelFactory.build(ModelFactory.QueryTopic);
		// No retry is offered here; another load happens only when the view is created again.
		getTopicModel.requestQueryTopic(new AsyncRequestRunner.RequestListener() {
			@Override
			public void onSuccess(String response) {
				handler.sendEmptyMessage(0);
			}

			@Override
			public void onError(Exception e) {
				handler.sendEmptyMessage(1);
			}
		});
		return appeal;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
