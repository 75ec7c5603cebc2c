/*
 * Shows the comments on a news article, one row per QinlianCommentModel, with the content and
 * time. Rows are recycled and have no click handling. The activity is used only to get an
 * inflater.
 */
package com.norvazo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvazo.R;
import com.norvazo.activity.NewsDetailActivity;
import com.norvazo.model.QinlianCommentModel;

import java.util.List;

/**
 * 勤廉新闻的评论列表
 *
 */
public class QinLianCommentAdapter extends BaseAdapter {

	private LayoutInflater li;
	private List<QinlianCommentModel> commentList;

	/**
	 * The activity is not stored; only its inflater is kept.
	 */
	public QinLianCommentAdapter(List<QinlianCommentModel> commentList,
			NewsDetailActivity activity) {
		this.commentList = commentList;
		li = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		// Must not be null; its size is the row count.
		return commentList.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = li.inflate(R.layout.listitem_qinliancomment, null);
		((TextView) convertView.findViewById(R.id.qinliancomment_content))
				.setText(commentList.get(position).getCotent());
		((TextView) convertView.findViewById(R.id.qinliancomment_time))
				.setText(commentList.get(position).getTime());
		return convertView;
	}
}
