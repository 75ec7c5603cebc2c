/*
 * Loads the items of the 便民通教育 category into a list: a progress dialog is shown, the request is
 * sent, and the handler closes the dialog and either fills the list or shows the tappable text.
 * Tapping that text repeats the same request with the same model.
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

/**
 * 便民通教育
 */

public class EducationFragment extends Fragment implements View.OnClickListener{
	
	ListView deucation_list;
	TextView deucation_text;
	QueryKnow knowModel;
	ProgressDialog progress;
	/**
	 * Every message dismisses the dialog before the switch, so success and failure both end the
	 * wait.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			progress.dismiss();
			switch (msg.what){
				case 0:
					// Success hides the retry text that a failure showed.
					deucation_text.setVisibility(View.GONE);
					deucation_list.setAdapter(new EducationAdapter(getActivity(),knowModel.getEduList(),"便民通教育"));
					break;
				case 1:
					deucation_text.setVisibility(View.VISIBLE);
					DialogUtil.Toast("获取数据失败");
					break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View education = inflater.inflate(R.layout.fragmen_education, null);
		deucation_list = (ListView) education.findViewById(R.id.deucation_list);
		deucation_text = (TextView) education.findViewById(R.id.deucation_text);
		// A new dialog is made for each created view; the handler dismisses the one made last.
		progress = DialogUtil.ProgressDialog(getActivity(),"正在获取数据",false);
		progress.show();
		knowModel = (QueryKnow)ModelFactory.build(ModelFactory.QueryKnow);
		// The category label sent here is the same one passed to EducationAdapter in case 0.
		knowModel.requestKnow("便民通教育",new AsyncRequestRunner.RequestListener() {
			@Override
			public void onSuccess(String response) {
				handler.sendEmptyMessage(0);
			}

			@Override
			public void onError(Exception e) {
				handler.sendEmptyMessage(1);
			}
		});
		deucation_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				progress.show();
				// Reuses knowModel, so case 0 reads the list of this retry from the instance it
				// already uses.
				knowModel.requestKnow("便民通教育", new AsyncRequestRunner.RequestListener() {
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
