/*
 * Shows a list of job entries loaded through a QueryKnow model. onCreateView builds the views and
 * the progress dialog, then starts a request whose listener only posts message 0 on success or 1
 * on error to the handler. The handler closes the dialog and either fills the list from
 * knowModel.getJobList() or shows the retry text and a toast. Tapping that text repeats the same
 * request, so the handler is the single place where results reach the views.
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
import android.widget.ListView;
import android.widget.TextView;

import com.norvazo.R;
import com.norvazo.adapter.EducationAdapter;
import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.model.net.QueryKnow;
import com.norvazo.model.util.ModelFactory;
import com.norvazo.util.DialogUtil;

public class FindJobFragment extends Fragment implements View.OnClickListener{

	ListView deucation_list;
	ProgressDialog progress;
	QueryKnow knowModel;
	TextView deucation_text;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the fragment, so view
	 * updates run there whichever thread calls the request listener.
	 */
	Handler handler=new Handler()
	{
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			// Dismissed before the switch, so the dialog closes on success, on failure and on any
			// other what value.
			progress.dismiss();
			switch (msg.what)
			{
			case 0:
				deucation_text.setVisibility(View.GONE);
				// The list is read back from the model, not from the response string passed to
				// onSuccess; the adapter is rebuilt on each success.
				deucation_list.setAdapter(new EducationAdapter(getActivity(),knowModel.getJobList(), "便民通就业"));
				break;
			case 1:
				// Showing the text on failure also exposes the retry tap set up in onCreateView.
				deucation_text.setVisibility(View.VISIBLE);
				DialogUtil.Toast("获取数据失败");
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
		// The dialog must exist before the first request, because the handler dismisses it when
		// the reply arrives.
		progress = DialogUtil.ProgressDialog(getActivity(), "正在获取数据", false);
		progress.show();
		// knowModel has to be assigned before requestKnow, since the handler reads its job list on
		// success.
		knowModel=(QueryKnow) ModelFactory.build(ModelFactory.QueryKnow);
		knowModel.requestKnow("便民通就业", new AsyncRequestRunner.RequestListener() {
			
			@Override
			public void onSuccess(String response) {
				handler.sendEmptyMessage(0);
			}
			
			@Override
			public void onError(Exception e) {
				handler.sendEmptyMessage(1);
			}
		});
		// Retry: shows the dialog again and reposts the same 0/1 messages, so the handler logic is
		// shared with the first load.
		deucation_text.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				progress.show();
				knowModel.requestKnow("便民通就业", new AsyncRequestRunner.RequestListener() {
					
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
