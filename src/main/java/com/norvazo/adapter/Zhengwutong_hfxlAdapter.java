/*
 * Fills the rows of a horizontally scrollable table, one model per row, with a name and seven
 * counts. Each bind writes eight cells and then scrolls the row's scrollable part to the offset
 * the HVListView reports for its header, so rows line up with the header columns.
 */
package com.norvazo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvazo.R;
import com.norvazo.model.Zhengwutong_hfxlModel;
import com.norvazo.widget.HVListView;

import java.util.List;

public class Zhengwutong_hfxlAdapter extends BaseAdapter
{

	private List<Zhengwutong_hfxlModel> list;
	private LayoutInflater li;
	private Activity activity;
	/**
	 * Source of the header scroll offset, read on every bind.
	 */
	private HVListView mListView;
	public Zhengwutong_hfxlAdapter(Activity activity, List<Zhengwutong_hfxlModel> list,HVListView mListView)
	{
		this.activity=activity;
		this.list=list;
		this.li=LayoutInflater.from(activity);
		this.mListView=mListView;
	}
	
	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A recycled row is refilled for the new position; each value is concatenated with "" so
		// setText receives text rather than an int, which it would read as a resource ID.
		if(convertView==null)
		{
			convertView=li.inflate(R.layout.listitem_hfxl,null);
		}
		((TextView)convertView.findViewById(R.id.item1)).setText(list.get(position).getNAME()+"");
		((TextView)convertView.findViewById(R.id.item2)).setText(list.get(position).getFoneday()+"");
		((TextView)convertView.findViewById(R.id.item3)).setText(list.get(position).getFtwodays()+"");
		((TextView)convertView.findViewById(R.id.item4)).setText(list.get(position).getFthreedays()+"");
		((TextView)convertView.findViewById(R.id.item5)).setText(list.get(position).getFoneweek()+"");
		((TextView)convertView.findViewById(R.id.item6)).setText(list.get(position).getFtwoweeks()+"");
		((TextView)convertView.findViewById(R.id.item7)).setText(list.get(position).getFthreeweeks()+"");
		((TextView)convertView.findViewById(R.id.item8)).setText(list.get(position).getFfourweeks()+"");
		/**
		 * 下面的代码是同步listview水平滚动的代码
		 */
		ViewGroup vg = (ViewGroup) convertView;
		// The row root must be a ViewGroup whose second child holds the scrolling columns; a
		// recycled row may carry an old offset, so it is moved to the header's current one.
		View child = vg.getChildAt(1);
		int scrollX = mListView.getHeadScrollX();
		if (child.getScrollX() != scrollX) {
			child.scrollTo(mListView.getHeadScrollX(), 0);
		}		
		return convertView;
	}

}
