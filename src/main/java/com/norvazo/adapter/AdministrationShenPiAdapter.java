/*
 * Lists the approval items of one bureau, one row per ApproveModel. On each bind the row text is
 * set to the item's name and a new click listener is attached. A click opens ShenPiDetailActivity
 * with the row's position plus the bureau name and phone. The detail screen uses that position to
 * look the item up again.
 */
package com.norvazo.adapter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvazo.R;
import com.norvazo.activity.ShenPiDetailActivity;
import com.norvazo.model.ApproveModel;

import java.util.List;

/**
 * 受理单位的审批事项列表，点击查看事项详情
 *
 */
public class AdministrationShenPiAdapter extends BaseAdapter {

	private LayoutInflater li;
	private FragmentActivity context;
	private List<ApproveModel> approveList;
	/**
	 * Passed unchanged to every detail screen as "bureauName" and "tel"; the same for all rows.
	 */
	private String bureauName;
	private String bureauTel;

	public AdministrationShenPiAdapter(FragmentActivity context,
			List<ApproveModel> approveList, String bureauName, String bureauTel) {
		this.context = context;
		this.approveList = approveList;
		this.bureauName = bureauName;
		this.bureauTel = bureauTel;
		li = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The list must not be null; its size is the row count.
		return approveList.size();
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

		// 详情页按位置从 QueryApprove 的列表中取事项
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ShenPiDetailActivity.class);
				// A plain list index, so it only picks the right item while the detail screen's
				// list has the same order as approveList.
				intent.putExtra("position", position);
				intent.putExtra("bureauName", bureauName);
				intent.putExtra("tel", bureauTel);
				context.startActivity(intent);
			}
		});

		((TextView) convertView.findViewById(R.id.xingzhengshengpi_listitem))
				.setText(approveList.get(position).getApproveitemname());

		return convertView;
	}
}
