/*
 * Lists questionnaires, one row per QueryQuestionNaire.QuestionNaireModel, showing its name. Rows
 * are recycled, and the listener is reset on every bind. A click opens InquiryActivity with the
 * questionnaire id as "id", and that screen loads the surveys belonging to it.
 */
package com.norvazo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvazo.R;
import com.norvazo.activity.InquiryActivity;
import com.norvazo.model.net.QueryQuestionNaire;

import java.util.List;

/**
 * 市民调查问卷列表，点击进入该问卷的调查列表
 */
public class InquiryAdapter extends BaseAdapter {

	private LayoutInflater li;
	private Activity activity;
	private List<QueryQuestionNaire.QuestionNaireModel> naireList;

	public InquiryAdapter(Activity activity, List<QueryQuestionNaire.QuestionNaireModel> naireList) {
		this.activity = activity;
		// Must not be null; its size is the row count.
		this.naireList = naireList;
		li = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return naireList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = li.inflate(R.layout.listitem_main, null);

		// Rebound each time so a recycled row carries the id at its current position.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, InquiryActivity.class);
				// The id, not the position, is sent, so the next screen does not depend on this
				// list's order.
				intent.putExtra("id", naireList.get(position).getId());
				activity.startActivity(intent);
			}
		});
		((TextView) convertView.findViewById(R.id.main_lable)).setText(naireList.get(position).getName());

		return convertView;
	}
}
