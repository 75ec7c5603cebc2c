/*
 * Lists news titles, one row per CommenModel. Rows are recycled, and a new listener is set on
 * every bind. A click opens NewsDetailActivity with the article id and a title. The adapter is
 * typed to NewsActivity so it can read that activity's own "title" extra and pass it on unchanged.
 */
package com.norvazo.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvazo.R;
import com.norvazo.activity.NewsActivity;
import com.norvazo.activity.NewsDetailActivity;
import com.norvazo.model.CommenModel;

import java.util.List;

/**
 * 勤廉新闻列表，点击查看新闻详情
 *
 */
public class NewsAdapter extends BaseAdapter {

	private LayoutInflater li;
	/**
	 * Used both to start the detail screen and to read the "title" extra it was opened with.
	 */
	private NewsActivity activity;
	private List<CommenModel> newsList;

	public NewsAdapter(NewsActivity activity, List<CommenModel> newsList) {
		this.activity = activity;
		// Must not be null; its size is the row count.
		this.newsList = newsList;
		li = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return newsList.size();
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
			convertView = li.inflate(R.layout.listitem_xingzhengshengpi, null);

		// 与图片轮播一样，详情页标题为当前分类
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, NewsDetailActivity.class);
				// The article id lets the detail screen load the article by id.
				intent.putExtra("id", newsList.get(position).getId());
				// If NewsActivity was opened without "title", this forwards null.
				intent.putExtra("title", activity.getIntent().getStringExtra("title"));
				activity.startActivity(intent);
			}
		});

		((TextView) convertView.findViewById(R.id.xingzhengshengpi_listitem))
				.setText(newsList.get(position).getTitle());

		return convertView;
	}
}
