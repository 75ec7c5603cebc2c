/*
 * Binds copied-to records to an expandable list with one childless group row per record, reusing
 * the appeal row layout and its view-holder caching. Only the number, processing start time,
 * direct source and description are filled; the end-date view is hidden and rows have no click
 * action.
 */
package com.norvazo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.norvazo.R;
import com.norvazo.model.net.QueryApprealsByType;

import java.text.SimpleDateFormat;
import java.util.List;

public class ZhengWuTongCopyAdapter extends BaseExpandableListAdapter
{
	private Activity activity;
	private LayoutInflater li;
	/**
	 * Read directly by getGroupCount and getGroupView; an empty list shows no rows.
	 */
	private List<QueryApprealsByType.Copy> copyList;
	
	public ZhengWuTongCopyAdapter(Activity activity,List<QueryApprealsByType.Copy> copyList)
	{
		this.li=LayoutInflater.from(activity);
		this.activity=activity;
		this.copyList=copyList;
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
		return copyList.size();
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
			// Hidden only at inflation; this adapter never makes it visible again, so the hidden
			// state stays with the recycled row.
			holder.tv_EndDate.setVisibility(View.GONE);
			convertView.setTag(holder);
		}else
		{
			holder=(GroupViewHolder) convertView.getTag();
		}
		// Zero-based position plus one gives the row label, e.g. position 0 shows "1. ".
		holder.tv_Tag.setText(groupPosition+1+". ");
		// Unlike the other two expandable adapters, the start value here includes the time of day
		// because of the pattern used in getDate_YYYY_MM_DD.
		holder.tv_StartDate.setText("处理开始日："+getDate_YYYY_MM_DD(Long.valueOf(copyList.get(groupPosition).getDATE_START())));
		holder.tv_Content.setText(copyList.get(groupPosition).getDEMAND_DESCRIPTION());
		holder.tv_Source.setText("直接来源："+copyList.get(groupPosition).getSOURCE());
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
	 * Formats epoch milliseconds with a fresh SimpleDateFormat as the date plus 24-hour time down
	 * to seconds, in the device's default time zone.
	 */
	private String getDate_YYYY_MM_DD(long timeStamp)
	{
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(timeStamp);
	}

}
