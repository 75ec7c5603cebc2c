/*
 * Lists the voting themes, one Button per GetActivities.Theme. A row view is recycled when
 * possible, but the text and click listener are set again on every bind. A click opens
 * ThemeActivity and passes the theme name as the "theme" extra.
 */
package com.norvazo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.norvazo.R;
import com.norvazo.activity.ThemeActivity;
import com.norvazo.model.net.GetActivities;

import java.util.List;

/**
 * 投票活动主题列表，点击进入该主题的投票项
 */
public class ActivitiesAdapter extends BaseAdapter{
	
	private LayoutInflater li;
	private Context context;
	private List<GetActivities.Theme> list;
	
	public ActivitiesAdapter(Context context,List<GetActivities.Theme> list) {
		this.context = context;
		this.list = list;
		// The context is kept because the click handler also needs it to start ThemeActivity.
		li = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		// The list must not be null; its size is the row count.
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
		// The inflated layout's root is cast to Button, so it must be a Button.
		if(convertView==null)
			convertView = li.inflate(R.layout.listitem_chioceattention, null);
		((Button)convertView).setText(list.get(position).getTheme());
		((Button)convertView).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ThemeActivity 以 "theme" 取主题名，作标题并请求其投票项
				Intent intent = new Intent(context,ThemeActivity.class);
				intent.putExtra("theme", list.get(position).getTheme());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
