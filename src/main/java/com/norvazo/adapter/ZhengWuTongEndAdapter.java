/*
 * Binds finished records to an expandable list in which each group row shows number, start and end
 * dates, source and description, and expands to one child row holding the reply text. Group rows
 * reuse the appeal layout with a view holder kept in the view's tag; the child row is a single
 * TextView filled from the same record as its group.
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

public class ZhengWuTongEndAdapter extends BaseExpandableListAdapter
{
	private Activity activity;
	private LayoutInflater li;
	/**
	 * The same list backs both group and child rows, indexed by groupPosition in each.
	 */
	private List<QueryApprealsByType.End> endList;
	
	public ZhengWuTongEndAdapter(Activity activity,List<QueryApprealsByType.End> endList)
	{
		this.li=LayoutInflater.from(activity);
		this.activity=activity;
		this.endList=endList;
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
	public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent)
	{
		// The child layout's root is used directly as the TextView, so that layout must be a
		// TextView itself or the cast below fails.
		if(convertView==null)
			convertView=li.inflate(R.layout.listitem_zhengwutongchild, null);
		((TextView) convertView).setText("答："+endList.get(groupPosition).getDESCRIPTION());
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		// Exactly one child per group, so getChildView ignores childPosition and reads only the
		// group's record.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		return null;
	}

	@Override
	public int getGroupCount()
	{
		return endList.size();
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
		
		holder.tv_Tag.setText(groupPosition+1+". ");
		holder.tv_StartDate.setText("开始日期："+getDate_YYYY_MM_DD(Long.valueOf(endList.get(groupPosition).getDATE_START())));
		// Shows the end date from getDATE_END where the appeal adapter shows a due date.
		holder.tv_EndDate.setText("结束日期："+getDate_YYYY_MM_DD(Long.valueOf(endList.get(groupPosition).getDATE_END())));
		holder.tv_Content.setText(endList.get(groupPosition).getDEMAND_DESCRIPTION());
		holder.tv_Source.setText("来源："+endList.get(groupPosition).getSOURCE());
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
	 * Formats epoch milliseconds as year-month-day with a new SimpleDateFormat per call.
	 */
	private String getDate_YYYY_MM_DD(long timeStamp)
	{
		return new SimpleDateFormat("yyyy-MM-dd").format(timeStamp);
	}
}
