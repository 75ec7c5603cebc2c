/*
 * Supplies a fixed list of public service hotlines to a list view. On a tap, it asks for
 * confirmation before handing the number to the phone dialer. The constructor fills two parallel
 * lists, where the label at an index belongs to the number at the same index. getView shows the
 * label, and its click path reads the number through the same position.
 */
package com.norvazo.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvazo.R;
import com.norvazo.util.DialogUtil;

import java.util.ArrayList;

/**
 * 常用服务电话列表，点击后确认拨打
 *
 */
public class AdminisrationPhoneAdapter extends BaseAdapter{
	
	private LayoutInflater li;
	/**
	 * These are the display labels, and their size is the row count, so each entry needs a
	 * matching entry in number at the same index.
	 */
	private ArrayList<String> title = new ArrayList<String>();
	private ArrayList<String> number = new ArrayList<String>();
	private Context context;
	
	public AdminisrationPhoneAdapter(Context context){
		li = LayoutInflater.from(context);
		title.add("公安局指挥中心（110）"); number.add("110");
		title.add("公安局消防支队（119）"); number.add("119");
		title.add("医疗急救中心（120）"); number.add("120");
		title.add("交警支队（122）"); number.add("122");
		title.add("电信局（10000）"); number.add("10000");
		title.add("供电局（95598）"); number.add("95598");
		title.add("物价局（12358）"); number.add("12358");
		title.add("环保局（12369）"); number.add("12369");
		title.add("城建热线（12319）"); number.add("12319");
		title.add("消费者投诉（12315）"); number.add("12315");
		title.add("质量监督局（12365）"); number.add("12365");
		title.add("劳动和社会保障局（12333）"); number.add("12333");
		title.add("天然气热线（53533030）"); number.add("53533030");
		title.add("自来水报修（4008877212）"); number.add("4008877212");
		title.add("便民服务热线（12345）"); number.add("12345");
		this.context = context;
			
	}

	@Override
	public int getCount() {
		return title.size();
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
		if(convertView==null)
			convertView = li.inflate(R.layout.listitem_phone, null);
		
		// The listener captures this position, so a recycled row gets a fresh listener each time
		// it is rebound to a new position.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DialogUtil.AlertDialog(context, "提示", "您确定要拨打该号码么", "确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// ACTION_DIAL opens the dialer with the number filled in and leaves the
						// user to place the call; for position 2 the URI is tel:120.
						Uri uri=Uri.parse("tel:"+number.get(position));  
						Intent dail=new Intent("android.intent.action.DIAL", uri);  
						context.startActivity(dail);					
					}
				}, "取消", null);

			}
		});
		
		((TextView)convertView).setText(title.get(position));
		
		return convertView;
	}
}
