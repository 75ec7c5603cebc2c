/*
 * Lists scenic spots, one row per QueryTourisms.TourismsModel, showing its name. Rows are
 * recycled, and the listener is reset on every bind. A click opens Hotspot with the spot's page
 * URL as "weburl", and Hotspot shows that page.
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
import com.norvazo.activity.Hotspot;
import com.norvazo.model.net.QueryTourisms;

import java.util.List;

/**
 * 景区列表，点击打开景区的介绍页面
 */
public class TourismsAdapter extends BaseAdapter {

	private LayoutInflater li;
	private Activity activity;
	private List<QueryTourisms.TourismsModel> tourismsModels;

	public TourismsAdapter(Activity activity, List<QueryTourisms.TourismsModel> tourismsModels) {
		this.activity = activity;
		// Must not be null; its size is the row count.
		this.tourismsModels = tourismsModels;
		li = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return tourismsModels.size();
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

		// Rebound each time so a recycled row opens the spot at its current position.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, Hotspot.class);
				// Only the URL is passed, so Hotspot needs nothing else from this list.
				intent.putExtra("weburl", tourismsModels.get(position).getTOURISM_URL());
				activity.startActivity(intent);
			}
		});
		((TextView) convertView.findViewById(R.id.main_lable)).setText(tourismsModels.get(position).getTOURISM_NAME());

		return convertView;
	}
}
