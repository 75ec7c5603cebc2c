/*
 * Backs an expandable list with one group per bus type title and one child per line. titles and
 * lines are parallel arrays. A group whose entry in lines is still null reports no children, so it
 * expands empty until the owning fragment fills in that entry. Group and child views are inflated
 * fresh on every call. A child's click opens BusDetailActivity with that line's ID.
 */
package com.norvazo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.norvazo.R;
import com.norvazo.activity.BusDetailActivity;
import com.norvazo.model.net.QueryBus;

import java.util.ArrayList;

/**
 * 按公交类型分组的线路列表。组的点击由Traffic_CheckLineFragment处理（首次点击时加载该组线路），
 * 点击线路查看线路详情
 */
public class TrafficCheckLineAdapter extends BaseExpandableListAdapter {

	private LayoutInflater li;
	private Activity activity;
	/**
	 * Group headers; their count sets the number of groups, and lines must be at least this long.
	 */
	private String[] titles;
	/**
	 * 与titles平行，为null的组表示尚未加载，没有子项
	 */
	private ArrayList<QueryBus.BusLineModel>[] lines;

	public TrafficCheckLineAdapter(Activity activity, String[] titles, ArrayList<QueryBus.BusLineModel>[] lines) {
		this.activity = activity;
		this.titles = titles;
		this.lines = lines;
		li = LayoutInflater.from(activity);
	}

	@Override
	public int getGroupCount() {
		return titles.length;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// For example, a group whose entry is null shows 0 children, and one with 5 loaded lines
		// shows 5.
		return lines[groupPosition] == null ? 0 : lines[groupPosition].size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return titles[groupPosition];
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Only valid for loaded groups; on a null entry it throws NullPointerException, so callers
		// must stay within getChildrenCount.
		return lines[groupPosition].get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are just positions, so they are not stable across changes to the data.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// convertView is ignored and a new header is inflated on every call.
		TextView textView = (TextView) li.inflate(R.layout.header, parent, false);
		textView.setText(titles[groupPosition]);
		return textView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		// A new view is inflated for each child, so no earlier listener or text is carried over.
		TextView textView = (TextView) li.inflate(R.layout.groupchild, parent, false);
		textView.setText(lines[groupPosition].get(childPosition).getBUS_NAME());
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, BusDetailActivity.class);
				// lines is read at click time, so the ID comes from whatever list that group holds
				// when tapped.
				intent.putExtra("id", lines[groupPosition].get(childPosition).getID());
				activity.startActivity(intent);
			}
		});
		return textView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
