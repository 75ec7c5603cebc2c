/*
 * Shows theme items in a grid. Each cell has its number text, a vote count with the 票 suffix, and
 * an image loaded asynchronously from its URL. Tapping a cell starts ItemDetailActivity with a
 * "position" extra. That extra is the item's index in the list of the GetThemeItems model built by
 * ModelFactory, found by matching ids, and not its position in this adapter's list.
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
import com.norvazo.activity.ItemDetailActivity;
import com.norvazo.model.net.GetThemeItems;
import com.norvazo.model.util.ModelFactory;
import com.norvazo.widget.AsyncImageView;

import java.util.ArrayList;
import java.util.List;

public class ThemeItemAdapter extends BaseAdapter{

	/**
	 * The constructor replaces this initial empty list with the list it is given.
	 */
	List<GetThemeItems.ThemeItem> list = new ArrayList<GetThemeItems.ThemeItem>();
	LayoutInflater inflater;
	Activity activity;
	/**
	 * getPosition searches this model's list, not the adapter's.
	 */
	GetThemeItems items = (GetThemeItems) ModelFactory.build(ModelFactory.GetThemeItems);

	
	public ThemeItemAdapter(List<GetThemeItems.ThemeItem> list, Activity activity) {
		this.list = list;
		this.inflater = LayoutInflater.from(activity);
		this.activity = activity;
		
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
	 	// The ViewHolder on the tag caches the three child views, so recycled cells skip
	 	// findViewById.
	 	if(convertView==null){
	 		convertView=inflater.inflate(R.layout.gridviewchild, null);
     	    holder =new ViewHolder();
     	    holder.textView =(TextView) convertView.findViewById(R.id.ItemText);
     	    holder.tv_count = (TextView) convertView.findViewById(R.id.ItemCount);
     	    holder.asyncImageView = (AsyncImageView) convertView.findViewById(R.id.ItemImage);
     	    convertView.setTag(holder);
	 	}else{
	 		holder=(ViewHolder) convertView.getTag();
	 	}
	 	holder.textView.setText(list.get(position).getNumber());
	 	holder.tv_count.setText(list.get(position).getCount()+"票");
	 	// Set on every bind, so a recycled cell gets the same scaling before its new image loads.
	 	holder.asyncImageView.setFitXY();
	 	holder.asyncImageView.asyncLoadBitmapFromUrl(list.get(position).getImageUrl());
		
		// A new listener per bind captures this call's final position.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(activity,
						ItemDetailActivity.class);
				// The extra is an index into items' list, which can differ from this adapter's
				// position when list is a subset or ordered differently.
				intent.putExtra("position", getPosition(position));
				activity.startActivity(intent);
			}
		});
		
		return convertView;
	}
	
	// Index of the item with the same id in the full theme item list, or 0 if absent
	private int getPosition(int location){
		// Linear scan where the first match wins; with model ids [a, b, c] and list.get(location)
		// having id c, the result is 2. A missing id also yields 0, the same as a match at index
		// 0.
		for(int i = 0; i < items.getList().size(); i++){
			// Calls equals on this adapter's item id, so that id must be non-null.
			if(list.get(location).getId().equals(items.getList().get(i).getId())){
				return i;
			}
		}
		return 0;
	}
	

	public class ViewHolder{
	 	TextView textView;
	 	TextView tv_count;
	 	AsyncImageView asyncImageView;
	}
}
