/*
 * Lists bus lines, one row per QueryBus.BusLineModel, showing the line's name. The row is recycled
 * when possible, and the listener is reset on every bind. A click opens BusDetailActivity with the
 * line's ID as the "id" extra, and the detail screen uses that ID to load the line.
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
import com.norvazo.activity.BusDetailActivity;
import com.norvazo.model.net.QueryBus;

import java.util.ArrayList;

/**
 * 经过某站点（或按名称查到）的公交线路，点击查看线路详情
 */
public class BusStationInfoAdapter extends BaseAdapter {

	private LayoutInflater li;
	private Activity activity;
	/**
	 * Must not be null; its size is the row count and its order gives the row positions.
	 */
	private ArrayList<QueryBus.BusLineModel> busLines;

	public BusStationInfoAdapter(Activity activity, ArrayList<QueryBus.BusLineModel> busLines) {
		this.activity = activity;
		this.busLines = busLines;
		this.li = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return busLines.size();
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
			convertView = li.inflate(R.layout.listitem_traffic, null);

		// Replaced on every bind so a recycled row opens the line now at its position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, BusDetailActivity.class);
				// The line's ID, not its position, is passed, so the detail screen does not depend
				// on this list's order.
				intent.putExtra("id", busLines.get(position).getID());
				activity.startActivity(intent);
			}
		});
		((TextView) convertView.findViewById(R.id.traffic_detail)).setText(busLines.get(position).getBUS_NAME());

		return convertView;
	}
}
