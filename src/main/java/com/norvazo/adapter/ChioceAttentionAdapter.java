/*
 * Shows the labels not yet on the home screen, one Button each. The labels list is the same object
 * Main keeps, so changes Main makes to it show up here. Tapping a label hands it to Main.addImage,
 * then the adapter redraws its rows from the list.
 */
package com.norvazo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.norvazo.R;
import com.norvazo.fragment.Main;

import java.util.ArrayList;

/**
 * 主页关注选择列表：每行一个尚未添加的标签，点选后添加到主页
 */
public class ChioceAttentionAdapter extends BaseAdapter {

	private LayoutInflater li;
	/**
	 * Shared with Main; getCount and getView read it live, so its size at bind time sets the rows.
	 */
	private ArrayList<String> labels;
	private Main main;

	public ChioceAttentionAdapter(Context context, ArrayList<String> labels, Main main) {
		li = LayoutInflater.from(context);
		this.labels = labels;
		this.main = main;
	}

	@Override
	public int getCount() {
		return labels.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the label itself, and getItemId gives the position.
		return labels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = li.inflate(R.layout.listitem_chioceattention, null);
		// Captured when the row is bound, so a tap adds the label that row was showing.
		final String label = labels.get(position);
		((Button) convertView).setText(label);
		((Button) convertView).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// addImage takes the label out of this list, so the rows are redrawn after it.
				main.addImage(label);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
