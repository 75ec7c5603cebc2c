/*
 * Shows the user's appeal records as a timeline, one row per appeal, and opens an appeal's detail
 * screen on a tap. Each row reads its own appeal and, for the date header, the one before it, so
 * the list order decides which rows show a date. View lookups are cached in a holder attached to
 * the row view.
 */
package com.norvazo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvazo.R;
import com.norvazo.activity.AppealDetailActivity;
import com.norvazo.model.MyApprealModel;

import java.sql.Date;
import java.util.List;

/**
 * 投诉记录的列表
 */
public class CheckAppealAdapter extends BaseAdapter{
	
	private LayoutInflater li;
	private Context context;
	private List<MyApprealModel> myAppealList;
	
	public CheckAppealAdapter(Context context,List<MyApprealModel> myAppealList) {
		this.context = context;
		this.myAppealList = myAppealList;
		li = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return myAppealList.size();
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
		if(convertView==null){
			vh = new ViewHolder();
			convertView = li.inflate(R.layout.listitem_appeal_check, null);
			vh.topGreenLine = convertView.findViewById(R.id.appeal_topGreenLine);
			vh.tv_Date = (TextView)convertView.findViewById(R.id.appeal_time);
			vh.tv_Title= (TextView)convertView.findViewById(R.id.appeal_check_title);
			vh.tv_Content = (TextView)convertView.findViewById(R.id.appeal_check_content);
			vh.tv_SendDate= (TextView)convertView.findViewById(R.id.appeal_check_date);
			vh.iv_Ok = (ImageView)convertView.findViewById(R.id.appeal_check_ok);
			vh.iv_Circle = (ImageView)convertView.findViewById(R.id.appeal_circle);
			vh.iv_hasimage = (ImageView)convertView.findViewById(R.id.appeal_hasimage);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder)convertView.getTag();
		}
		
		// The first row hides the line above its marker, since no entry comes before it.
		if(position==0)
			vh.topGreenLine.setVisibility(View.INVISIBLE);
		else
			vh.topGreenLine.setVisibility(View.VISIBLE);
		
		// 与上一条日期相同时不重复显示日期
		if(position!=0&&myAppealList.get(position).getDATE_ENTERED().equals(myAppealList.get(position-1).getDATE_ENTERED())){
			// The comparison is on the raw DATE_ENTERED strings, so only identical values share a
			// header, and a hidden header also hides its circle marker.
			vh.tv_Date.setVisibility(View.INVISIBLE);
			vh.iv_Circle.setVisibility(View.INVISIBLE);
		}
		else{
			vh.tv_Date.setVisibility(View.VISIBLE);
			vh.iv_Circle.setVisibility(View.VISIBLE);
			// DATE_ENTERED is parsed as milliseconds since the epoch, and java.sql.Date prints it
			// as yyyy-mm-dd; a value that is not a number throws NumberFormatException here.
			vh.tv_Date.setText(new Date(Long.parseLong(myAppealList.get(position).getDATE_ENTERED())).toString());
		}
		// The send date is set on every row, whether or not the header date above it is shown.
		vh.tv_SendDate.setText(new Date(Long.parseLong(myAppealList.get(position).getDATE_ENTERED())).toString());
		
		// A non-zero COUNT marks the row with the attachment icon, and zero clears the background
		// so a recycled row does not keep the icon.
		if(myAppealList.get(position).getCOUNT()!= 0){
			vh.iv_hasimage.setBackgroundResource(R.drawable.appeal_hasimage);
		}else{
			vh.iv_hasimage.setBackground(null);
		}
		
		vh.tv_Title.setText(myAppealList.get(position).getTITLE());
		
		// Only the exact node name 已完结 counts as finished, and any other value shows 处理中 and hides
		// the tick.
		if(myAppealList.get(position).getNODE_NAME().equals("已完结")){
			vh.iv_Ok.setVisibility(View.VISIBLE);
			vh.tv_Content.setText("已完结");
		}else{
			vh.iv_Ok.setVisibility(View.GONE);
			vh.tv_Content.setText("处理中");
		}
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,AppealDetailActivity.class);
				// The detail screen receives only the ID, under the key appealId.
				intent.putExtra("appealId",myAppealList.get(position).getID());
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}
		
		/**
		 * Holds the row's child views, found once at inflation and reused on each rebind through
		 * the view tag.
		 */
		private class ViewHolder{
			View topGreenLine;
			TextView tv_Date ;
			TextView tv_Title ;
			TextView tv_Content ;
			TextView tv_SendDate;
			ImageView iv_Ok;
			ImageView iv_Circle;
			ImageView iv_hasimage;
		}
	}
