/*
 * Shows a list of activity themes. The adapter is bound to the model's list once; requestThemes
 * runs on a worker thread, and its outcome is posted to the Handler, which either refreshes the
 * list or shows an error toast on the Handler's thread.
 */
package com.norvazo.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.norvazo.R;
import com.norvazo.adapter.ActivitiesAdapter;
import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.model.net.GetActivities;
import com.norvazo.model.util.ModelFactory;
import com.norvazo.util.DialogUtil;

public class ActivityFragment extends Fragment {
	private ListView listView;
	private GetActivities activities = (GetActivities) ModelFactory.build(ModelFactory.GetActivities);
	private ActivitiesAdapter activitiesAdapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_activity, null);
		initView(v);
		getActivitise();
		return v;
	}
	
	private void initView(View v) {
		listView = (ListView)v.findViewById(R.id.fragment_activity);
		// The refresh on success only redraws from this list reference, taken once from the model
		// at view creation.
		activitiesAdapter = new ActivitiesAdapter(getActivity(), activities.getList());
		listView.setAdapter(activitiesAdapter);
	}
	
	private void getActivitise(){
		activities.requestThemes(new AsyncRequestRunner.RequestListener() {
			
			@Override
			public void onSuccess(String response) {
				// These callbacks run on AsyncRequestRunner's worker thread, so UI work goes
				// through the handler: 0 means refresh, 1 means show the failure toast.
				handler.sendEmptyMessage(0);
			}
			
			@Override
			public void onError(Exception e) {
				handler.sendEmptyMessage(1);
			}
		});
	}
	
	/**
	 * Created with no Looper argument, so it binds to the Looper of the thread that constructs the
	 * fragment, and handleMessage runs there.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				activitiesAdapter.notifyDataSetChanged();
				break;
			case 1:
				DialogUtil.Toast("获取失败");
				break;

			default:
				break;
			}		
		}
	};
}
