/*
 * Fills the rows of a horizontally scrollable table with a date and 24 numeric columns per model,
 * then aligns each row's scrolling part with the HVListView header. The cells follow a fixed
 * mapping from model getters to view IDs, and the scroll step runs on every bind because rows are
 * recycled.
 */
package com.norvazo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvazo.R;
import com.norvazo.model.Zhengwutong_rdrtjModel;
import com.norvazo.widget.HVListView;

import java.util.List;

public class Zhengwutong_rrdtjAdapter extends BaseAdapter
{
	/**
	 * Read by position in getCount and getView; an empty list gives an empty table.
	 */
	private List<Zhengwutong_rdrtjModel> list;
	private LayoutInflater li;
	private Activity activity;
	/**
	 * Supplies getHeadScrollX, the horizontal offset every row is matched to.
	 */
	private HVListView mListView;
	public Zhengwutong_rrdtjAdapter(Activity activity, List<Zhengwutong_rdrtjModel> list,HVListView mListView)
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
		// The first cell shows getDate_entered as returned; each numK then goes to cell itemK+2,
		// so num0 fills item2 and num23 fills item25. The numbers are concatenated with "" so
		// setText gets text instead of an int it would read as a resource ID.
		if(convertView==null)
			convertView=li.inflate(R.layout.listitem_rrdtj,null);
		((TextView)convertView.findViewById(R.id.item1)).setText(list.get(position).getDate_entered());
		((TextView)convertView.findViewById(R.id.item2)).setText(list.get(position).getNum0()+"");
		((TextView)convertView.findViewById(R.id.item3)).setText(list.get(position).getNum1()+"");
		((TextView)convertView.findViewById(R.id.item4)).setText(list.get(position).getNum2()+"");
		((TextView)convertView.findViewById(R.id.item5)).setText(list.get(position).getNum3()+"");
		((TextView)convertView.findViewById(R.id.item6)).setText(list.get(position).getNum4()+"");
		((TextView)convertView.findViewById(R.id.item7)).setText(list.get(position).getNum5()+"");
		((TextView)convertView.findViewById(R.id.item8)).setText(list.get(position).getNum6()+"");
		((TextView)convertView.findViewById(R.id.item9)).setText(list.get(position).getNum7()+"");
		((TextView)convertView.findViewById(R.id.item10)).setText(list.get(position).getNum8()+"");
		((TextView)convertView.findViewById(R.id.item11)).setText(list.get(position).getNum9()+"");
		((TextView)convertView.findViewById(R.id.item12)).setText(list.get(position).getNum10()+"");
		((TextView)convertView.findViewById(R.id.item13)).setText(list.get(position).getNum11()+"");
		((TextView)convertView.findViewById(R.id.item14)).setText(list.get(position).getNum12()+"");
		((TextView)convertView.findViewById(R.id.item15)).setText(list.get(position).getNum13()+"");
		((TextView)convertView.findViewById(R.id.item16)).setText(list.get(position).getNum14()+"");
		((TextView)convertView.findViewById(R.id.item17)).setText(list.get(position).getNum15()+"");
		((TextView)convertView.findViewById(R.id.item18)).setText(list.get(position).getNum16()+"");
		((TextView)convertView.findViewById(R.id.item19)).setText(list.get(position).getNum17()+"");
		((TextView)convertView.findViewById(R.id.item20)).setText(list.get(position).getNum18()+"");
		((TextView)convertView.findViewById(R.id.item21)).setText(list.get(position).getNum19()+"");
		((TextView)convertView.findViewById(R.id.item22)).setText(list.get(position).getNum20()+"");
		((TextView)convertView.findViewById(R.id.item23)).setText(list.get(position).getNum21()+"");
		((TextView)convertView.findViewById(R.id.item24)).setText(list.get(position).getNum22()+"");
		((TextView)convertView.findViewById(R.id.item25)).setText(list.get(position).getNum23()+"");
		/**
		 * 下面的代码是同步listview水平滚动的代码
		 */
		ViewGroup vg = (ViewGroup) convertView;
		// Index 1 is taken as the scrolling container in listitem_rrdtj; scrollTo is skipped when
		// the row already sits at the header's offset, e.g. a header at 240 moves a recycled row
		// from 0 to 240 but leaves one already at 240 alone.
		View child = vg.getChildAt(1);
		int scrollX = mListView.getHeadScrollX();
		if (child.getScrollX() != scrollX) {
			child.scrollTo(mListView.getHeadScrollX(), 0);
		}		
		return convertView;
	}

}
