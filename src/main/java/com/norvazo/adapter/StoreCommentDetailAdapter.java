/*
 * Shows a store's comments, one row per QueryStoresComment.StoreComment, with the commenter's
 * name, the text and the date. Rows are recycled and have no click handling. The date is built
 * from the DATE_ENTERED string on every bind.
 */
package com.norvazo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvazo.R;
import com.norvazo.model.net.QueryStoresComment;

import java.sql.Date;
import java.util.List;

/**
 * 店铺评论列表
 */
public class StoreCommentDetailAdapter extends BaseAdapter {
	private LayoutInflater li;
	/**
	 * Must not be null; its size is the row count.
	 */
	private List<QueryStoresComment.StoreComment> list;

	public StoreCommentDetailAdapter(Context context, List<QueryStoresComment.StoreComment> list) {
		li = LayoutInflater.from(context);
		this.list = list;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = li.inflate(R.layout.listitem_storecommentdetail, null);

		((TextView) convertView.findViewById(R.id.nickname)).setText(list.get(position).getCOMMENTS_NAME());
		((TextView) convertView.findViewById(R.id.content)).setText(list.get(position).getCOMMENTS_DETAIL());
		// DATE_ENTERED为毫秒数，显示为yyyy-mm-dd
		((TextView) convertView.findViewById(R.id.time)).setText(new Date(Long.parseLong(list.get(position).getDATE_ENTERED())).toString());

		return convertView;
	}
}
