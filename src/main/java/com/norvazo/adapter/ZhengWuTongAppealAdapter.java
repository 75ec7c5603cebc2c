/*
 * Binds a list of appeal records to an expandable list in which every record is a group row with
 * no children, showing its number, start and due dates, source and description. getGroupView
 * inflates the appeal row layout only when no recycled view is given and caches its text views in
 * a GroupViewHolder stored as the view's tag. Tapping a row starts ZhengWuTongReplyActivity with
 * that record's fields as extras.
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
import com.norvazo.activity.ZhengWuTongReplyActivity;
import com.norvazo.model.net.QueryApprealsByType;

import java.text.SimpleDateFormat;
import java.util.List;

public class ZhengWuTongAppealAdapter extends BaseExpandableListAdapter
{
	/**
	 * Kept to build and start the reply Intent from the click listener; the inflater is taken from
	 * it once in the constructor.
	 */
	private Activity activity;
	private LayoutInflater li;
	/**
	 * Held by reference, so getGroupCount and every row read it when called; an empty list gives
	 * zero rows.
	 */
	private List<QueryApprealsByType.Run> list;
	
	public ZhengWuTongAppealAdapter(Activity activity,List<QueryApprealsByType.Run> list)
	{
		this.li=LayoutInflater.from(activity);
		this.activity=activity;
		this.list=list;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent)
	{
		return null;
	}

	/**
	 * Returning 0 gives groups nothing to expand into, which is why getChildView can return null
	 * here.
	 */
	@Override
	public int getChildrenCount(int groupPosition)
	{
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		return null;
	}

	@Override
	public int getGroupCount()
	{
		return list.size();
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return 0;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		GroupViewHolder holder=null;
		if(convertView==null)
		{
			holder=new GroupViewHolder();
			convertView=li.inflate(R.layout.listitem_zhengwutongappeal, null);
			holder.tv_Tag=(TextView) convertView.findViewById(R.id.tag);
			holder.tv_StartDate=(TextView) convertView.findViewById(R.id.startDate);
			holder.tv_EndDate=(TextView) convertView.findViewById(R.id.endDate);
			holder.tv_Source=(TextView) convertView.findViewById(R.id.source);
			holder.tv_Content=(TextView) convertView.findViewById(R.id.content);
			convertView.setTag(holder);
		}else
		{
			holder=(GroupViewHolder) convertView.getTag();
		}
		// The listener is set on every bind, not only on inflation, because a recycled row must
		// open the record at its current groupPosition, which the anonymous class captures.
		convertView.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// Sends the tapped item's description, ID and flow ID to the reply screen under
				// the keys "content", "assid" and "flow_id".
				Intent intent=new Intent(activity,ZhengWuTongReplyActivity.class);
				intent.putExtra("content", list.get(groupPosition).getDEMAND_DESCRIPTION());
				intent.putExtra("assid", list.get(groupPosition).getID());
				intent.putExtra("flow_id", list.get(groupPosition).getFLOW_ID());
				activity.startActivity(intent);
			}
		});
		// Positions are zero-based, so position 0 is labelled "1. ".
		holder.tv_Tag.setText(groupPosition+1+". ");
		// The start value goes through Long.valueOf and is formatted as milliseconds since the
		// epoch in the device's default time zone.
		holder.tv_StartDate.setText("开始日期："+getDate_YYYY_MM_DD(Long.valueOf(list.get(groupPosition).getDATE_START())));
		holder.tv_EndDate.setText("截止日期："+getDate_YYYY_MM_DD(Long.valueOf(list.get(groupPosition).getDATE_DUE())));
		holder.tv_Content.setText(list.get(groupPosition).getDEMAND_DESCRIPTION());
		holder.tv_Source.setText("来源："+list.get(groupPosition).getSOURCE());
		return convertView;
	}

	@Override
	public boolean hasStableIds()
	{
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return false;
	}
	
	private class GroupViewHolder
	{
		TextView tv_Content,tv_Source,tv_Tag,tv_StartDate,tv_EndDate;
	}
	
	/**
	 * Creates a new SimpleDateFormat per call and prints the epoch-millisecond value as
	 * year-month-day only, dropping the time of day.
	 */
	private String getDate_YYYY_MM_DD(long timeStamp)
	{
		return new SimpleDateFormat("yyyy-MM-dd").format(timeStamp);
	}

}
