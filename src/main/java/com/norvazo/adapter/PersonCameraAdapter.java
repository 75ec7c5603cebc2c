/*
 * Offers two ways to supply the business-licence image, taking a photo or picking one from the
 * gallery. values and clicks are parallel arrays by row. Each listener first calls
 * add.inVisible(), then starts the request with startActivityForResult on the host activity, so
 * the result comes back there. The request codes are 9 and 10.
 */
package com.norvazo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.norvazo.R;
import com.norvazo.activity.AddStore1;

import java.io.File;

/**
 * 营业执照：拍照(9，写入temp1.jpg)或本地上传(10)
 */
public class PersonCameraAdapter extends BaseAdapter{

	/**
	 * Row labels, index-matched with clicks.
	 */
	private String[] values = new String[]{"拍照","本地上传"};
	private Activity activity;
	private View.OnClickListener[] clicks;
	private LayoutInflater li;
	private AddStore1 add;
	
	public PersonCameraAdapter(Activity activity,AddStore1 add){
		// Built before activity and add are set; the listeners read those fields only when
		// clicked, after construction.
		this.clicks = new View.OnClickListener[]{
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						PersonCameraAdapter.this.add.inVisible();
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			    	    intent.putExtra(MediaStore.EXTRA_OUTPUT, 
			    	    		Uri.fromFile(new File(Environment.getExternalStorageDirectory(),"temp1.jpg")));
			    	    PersonCameraAdapter.this.activity.startActivityForResult(intent,9);
					}
				},new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						PersonCameraAdapter.this.add.inVisible();
						Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						// With no output file given, the picked image comes back as a URI in the
						// result data.
						PersonCameraAdapter.this.activity.startActivityForResult(intent,10);						
					}
				}
		};
		this.activity = activity;
		this.add = add;
		this.li = LayoutInflater.from(this.activity);
	}
	@Override
	public int getCount() {
		// Fixed at 2, which must match the length of values and clicks, or getView indexes past
		// the arrays.
		return 2;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = li.inflate(R.layout.listitem_chioceattention, null);
		}
		((Button)convertView).setText(values[position]);
		((Button)convertView).setOnClickListener(clicks[position]);
		return convertView;
	}

}
