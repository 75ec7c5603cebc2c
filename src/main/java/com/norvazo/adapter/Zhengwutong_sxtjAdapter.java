/*
 * Fills the rows of a horizontally scrollable table, one model per row, with a name, six counts
 * and a percentage, then aligns each row's scrolling part with the HVListView header offset.
 */
package com.norvazo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvazo.R;
import com.norvazo.model.Zhengwutong_sxtjModel;
import com.norvazo.widget.HVListView;

import java.util.List;

public class Zhengwutong_sxtjAdapter extends BaseAdapter
{

	private List<Zhengwutong_sxtjModel> list;
	private LayoutInflater li;
	private Activity activity;
	private HVListView mListView;
	public Zhengwutong_sxtjAdapter(Activity activity, List<Zhengwutong_sxtjModel> list,HVListView mListView)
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
		// A recycled row is refilled; counts are concatenated with "" so setText gets text, and
		// item7 multiplies getBanjie by 100 and truncates with an int cast, so 0.756 shows as
		// "75%".
		if(convertView==null)
		{
			convertView=li.inflate(R.layout.listitem_sxtj, null);
		}
		((TextView)convertView.findViewById(R.id.item1)).setText(list.get(position).getName());
		((TextView)convertView.findViewById(R.id.item2)).setText(list.get(position).getfTotal()+"");
		((TextView)convertView.findViewById(R.id.item3)).setText(list.get(position).getfProceduring()+"");
		((TextView)convertView.findViewById(R.id.item4)).setText(list.get(position).getfOverlapUnstart()+"");
		((TextView)convertView.findViewById(R.id.item5)).setText(list.get(position).getfCompleted()+"");
		((TextView)convertView.findViewById(R.id.item6)).setText(list.get(position).getfOverlapComplete()+"");
		((TextView)convertView.findViewById(R.id.item7)).setText((int)(list.get(position).getBanjie()*100)+"%");
		((TextView)convertView.findViewById(R.id.item8)).setText(list.get(position).getfOverlapAll()+"");
		
		/**
		 * 下面的代码是同步listview水平滚动的代码
		 */
		ViewGroup vg = (ViewGroup) convertView;
		// The second child of the row root is scrolled to the header offset only when it differs,
		// keeping recycled rows aligned with the header.
		View child = vg.getChildAt(1);
		int scrollX = mListView.getHeadScrollX();
		if (child.getScrollX() != scrollX) {
			child.scrollTo(mListView.getHeadScrollX(), 0);
		}		
		return convertView;
	}

}
