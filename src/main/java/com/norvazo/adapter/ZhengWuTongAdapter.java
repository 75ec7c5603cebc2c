/*
 * Lists departments from AssallModel entries. Each row shows the full name and three counts with
 * Chinese labels: in progress, finished this month, and finished in total. Tapping a row opens
 * ZhengWuTongActivity with the full name under "head" and the name under both "title" and "id".
 * Rows are recycled through a ViewHolder kept on each view's tag.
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
import com.norvazo.activity.ZhengWuTongActivity;
import com.norvazo.model.AssallModel;

import java.util.List;

public class ZhengWuTongAdapter extends BaseAdapter {

	private LayoutInflater li;
	private Activity activity;
	/**
	 * Kept by reference; getCount reads its live size, so after changing it the owner must call
	 * notifyDataSetChanged.
	 */
	private List<AssallModel> assallList;

	public ZhengWuTongAdapter(Activity activity, List<AssallModel> assallList) {
		this.activity = activity;
		this.li = LayoutInflater.from(activity);
		this.assallList = assallList;

	}

	@Override
	public int getCount() {
		return assallList.size();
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
		ViewHolder vh;
		// The first inflate looks up the four TextViews once and tags the holder; later recycled
		// views reuse it.
		if (convertView == null) {
			convertView = li.inflate(R.layout.listitem_zhengwutong, null);
			vh = new ViewHolder();
			vh.tv_Department = (TextView) convertView
					.findViewById(R.id.zhengfutong_department);
			vh.tv_Ing = (TextView) convertView
					.findViewById(R.id.zhengfutong_jinxing);
			vh.tv_MonthSuccess = (TextView) convertView
					.findViewById(R.id.zhengfutong_monthSuccess);
			vh.tv_AllSuccess = (TextView) convertView
					.findViewById(R.id.zhengfutong_allSuccess);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		vh.tv_Department.setText(assallList.get(position).getFull_Name());
		// Each count is appended after its label through string concatenation, e.g. a run count of
		// 3 shows 进行中：3.
		vh.tv_Ing.setText("进行中：" + assallList.get(position).getRunCnt());
		vh.tv_MonthSuccess.setText("月完成："
				+ assallList.get(position).getMonEndCnt());
		vh.tv_AllSuccess.setText("共完成："
				+ assallList.get(position).getAllEndCnt());

		// The listener is rebuilt on each bind, so a recycled row opens the entry for its current
		// position.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,
						ZhengWuTongActivity.class);
				intent.putExtra("head", assallList.get(position).getFull_Name());
				// title and id both carry getName(), so the receiver gets the same value under
				// both keys.
				intent.putExtra("title", assallList.get(position).getName());
				intent.putExtra("id", assallList.get(position).getName());
				activity.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Holds the row's four TextViews so a recycled row is filled without searching its view tree
	 * again.
	 */
	public class ViewHolder {
		TextView tv_Department;
		TextView tv_Ing;
		TextView tv_MonthSuccess;
		TextView tv_AllSuccess;
	}

}
