/*
 * Lists the articles of one public-service category, one row per CommenModel, showing each title.
 * Rows are recycled, and a new listener is set on every bind. A click opens EducationActivity with
 * the article id as "id" and the category string as "type". The detail screen uses that category
 * to pick its title.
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
import com.norvazo.activity.EducationActivity;
import com.norvazo.model.CommenModel;

import java.util.List;

/**
 * 便民通（教育、就业、保险、住房、公积金）文章列表，点击查看文章详情
 */
public class EducationAdapter extends BaseAdapter {

	private LayoutInflater li;
	private Activity activity;
	private List<CommenModel> list;
	/**
	 * 所属分类，如"便民通教育"，详情页据此显示标题
	 */
	private String root;

	public EducationAdapter(Activity activity, List<CommenModel> list, String root) {
		this.activity = activity;
		this.list = list;
		// The same string is sent with every row, so all articles here open with one title.
		this.root = root;
		li = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return list.size();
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

		// Set again on every bind so the recycled row opens the article at its current position.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, EducationActivity.class);
				// The article's id is sent, so the detail screen fetches it by id, not by list
				// position.
				intent.putExtra("id", list.get(position).getId());
				intent.putExtra("type", root);
				activity.startActivity(intent);
			}
		});
		((TextView) convertView.findViewById(R.id.main_lable)).setText(list.get(position).getTitle());

		return convertView;
	}
}
