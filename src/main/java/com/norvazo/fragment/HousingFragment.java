/*
 * Shows two lists in one ListView behind two tabs: housing entries from knowModel.getHomeList()
 * and a second list from getGjjList(). onCreateView wires the tabs, then starts the housing
 * request, because the first tab is the default. Request listeners only post messages (0 for
 * housing loaded, 2 for the second list loaded, 1 for any failure), and the handler updates the
 * views. The type field records the chosen tab so the retry text repeats the matching request, and
 * a tab click reuses a model list that already has entries instead of asking again.
 */
package com.norvazo.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norvazo.R;
import com.norvazo.adapter.EducationAdapter;
import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.model.net.QueryKnow;
import com.norvazo.model.util.ModelFactory;
import com.norvazo.util.DialogUtil;

public class HousingFragment extends Fragment implements View.OnClickListener{
	ListView deucation_list;
	ProgressDialog progress;
	QueryKnow knowModel;
	TextView deucation_text;
	LinearLayout education_select_lin,education_select1,education_select2;
	View traffic_checkLineBottom1,traffic_checkLineBottom2;
	/**
	 * Selected tab: 0 for the first, 1 for the second; written by the tab clicks and read by the
	 * retry tap.
	 */
	int type=0;
	
	Handler handler=new Handler()
	{
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			// A reply that comes after the page has left its activity has nothing left to show.
			if (getActivity() == null)
				return;
			// Dismissed for every message that passes the detach check, whichever request sent it.
			progress.dismiss();
			switch (msg.what)
			{
			case 0:
				deucation_text.setVisibility(View.GONE);
				deucation_list.setAdapter(new EducationAdapter(getActivity(),knowModel.getHomeList(), "便民通住房"));
				break;
			case 1:
				deucation_text.setVisibility(View.VISIBLE);
				DialogUtil.Toast("获取数据失败");
				break;
			// Second-tab success arrives as 2, so the list is rebuilt from getGjjList() rather
			// than getHomeList().
			case 2:
				deucation_text.setVisibility(View.GONE);
				deucation_list.setAdapter(new EducationAdapter(getActivity(),knowModel.getGjjList(), "便民通公积金"));
				break;
			}
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View education=inflater.inflate(R.layout.fragmen_education,null);
		deucation_list=(ListView) education.findViewById(R.id.deucation_list);
		deucation_text=(TextView) education.findViewById(R.id.deucation_text);
		education_select_lin=(LinearLayout) education.findViewById(R.id.education_select_lin);
		education_select_lin.setVisibility(View.VISIBLE);
		traffic_checkLineBottom1=education.findViewById(R.id.traffic_checkLineBottom1);
		traffic_checkLineBottom2=education.findViewById(R.id.traffic_checkLineBottom2);
		// Only the first underline starts visible, matching type 0 and the housing request made at
		// the end of this method.
		traffic_checkLineBottom2.setVisibility(View.INVISIBLE);
		education_select1=(LinearLayout) education.findViewById(R.id.education_select1);
		// These tab listeners read knowModel and progress, which are assigned further down in this
		// method; this works only because taps cannot run until onCreateView has returned.
		education_select1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				type=0;
				traffic_checkLineBottom1.setVisibility(View.VISIBLE);
				traffic_checkLineBottom2.setVisibility(View.INVISIBLE);
				// A non-empty list means an earlier load filled it, so it is shown without a
				// request; an empty list, whether never loaded or loaded with no entries, triggers
				// a request on every tap.
				if(knowModel.getHomeList().size()==0)
				{
					progress.show();
					knowModel.requestKnow("便民通住房", new AsyncRequestRunner.RequestListener() {
						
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
				else {
					// Same view update as handler case 0, done directly because no request or
					// dialog is involved.
					deucation_text.setVisibility(View.GONE);
					deucation_list.setAdapter(new EducationAdapter(getActivity(),knowModel.getHomeList(), "便民通住房"));
				}
			}
		});
		
		education_select2=(LinearLayout) education.findViewById(R.id.education_select2);
		education_select2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				type=1;
				traffic_checkLineBottom1.setVisibility(View.INVISIBLE);
				traffic_checkLineBottom2.setVisibility(View.VISIBLE);
				// Same caching rule for the second tab; its success posts 2 so the handler picks
				// getGjjList().
				if(knowModel.getGjjList().size()==0)
				{
					progress.show();
					knowModel.requestKnow("便民通公积金", new AsyncRequestRunner.RequestListener() {
						
						@Override
						public void onSuccess(String response) {
							handler.sendEmptyMessage(2);
						}
						
						@Override
						public void onError(Exception e) {
							handler.sendEmptyMessage(1);
						}
					});
				}
				else {
					deucation_text.setVisibility(View.GONE);
					deucation_list.setAdapter(new EducationAdapter(getActivity(),knowModel.getGjjList(), "便民通公积金"));
				}
			}
		});
		// Created after the tab listeners are set but before any of them can run.
		progress = DialogUtil.ProgressDialog(getActivity(), "正在获取数据", false);
		progress.show();
		knowModel=(QueryKnow) ModelFactory.build(ModelFactory.QueryKnow);
		// The first load always targets the first tab, consistent with type starting at 0.
		knowModel.requestKnow("便民通住房", new AsyncRequestRunner.RequestListener() {
			
			@Override
			public void onSuccess(String response) {
				handler.sendEmptyMessage(0);
			}
			
			@Override
			public void onError(Exception e) {
				handler.sendEmptyMessage(1);
			}
		});
		// Retry repeats the request for the tab in type; for example, after switching to the
		// second tab (type 1) and a failed load, a tap resends that request and success posts 2.
		deucation_text.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog is shown before the type check; since type is only set to 0 or 1, one
				// of the branches always sends a request that will dismiss it.
				progress.show();
				if(type==0)
				{
					knowModel.requestKnow("便民通住房", new AsyncRequestRunner.RequestListener() {
						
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
				else if (type==1) {
					knowModel.requestKnow("便民通公积金", new AsyncRequestRunner.RequestListener() {
						
						@Override
						public void onSuccess(String response) {
							handler.sendEmptyMessage(2);
						}
						
						@Override
						public void onError(Exception e) {
							handler.sendEmptyMessage(1);
						}
					});
				}
			}
		});
		return education;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onClick(View v) {
		
	}
	
}
