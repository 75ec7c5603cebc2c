/*
 * Backs a two-row chooser list whose rows are buttons. The first row starts the camera, which
 * writes its photo to temp3.jpg in the external storage root. The second row opens the gallery
 * picker. Both rows first call inVisible on the AddStore3 passed in, then start an activity for a
 * result with request code 9 or 10, so the result handler tells the sources apart by that code.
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
import com.norvazo.activity.AddStore3;

import java.io.File;

public class PersonCameraAdapter3 extends BaseAdapter{

	/**
	 * Labels by position; the length and order must match clicks, because getView indexes both
	 * with the same position.
	 */
	private String[] values = new String[]{"拍照","本地上传"};
	private Activity activity;
	private View.OnClickListener[] clicks;
	private LayoutInflater li;
	private AddStore3 add;
	
	public PersonCameraAdapter3(Activity activity,AddStore3 add){
		// These listeners exist before activity and add are assigned; that is fine because the
		// fields are read only when a button is clicked.
		this.clicks = new View.OnClickListener[]{
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						PersonCameraAdapter3.this.add.inVisible();
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			    	    intent.putExtra(MediaStore.EXTRA_OUTPUT, 
			    	    		Uri.fromFile(new File(Environment.getExternalStorageDirectory(),"temp3.jpg")));
			    	    // Code 9 means camera; the picture lands in the EXTRA_OUTPUT file
			    	    // temp3.jpg rather than in the returned intent.
			    	    PersonCameraAdapter3.this.activity.startActivityForResult(intent,9);
					}
				},new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						PersonCameraAdapter3.this.add.inVisible();
						Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						// Code 10 means a gallery pick.
						PersonCameraAdapter3.this.activity.startActivityForResult(intent,10);						
					}
				}
		};
		this.activity = activity;
		this.add = add;
		this.li = LayoutInflater.from(this.activity);
	}
	@Override
	public int getCount() {
		// Always 2, matching both arrays; a larger count makes getView index past their end.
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
		// Text and listener are set on each call so a reused button takes this row's label and
		// action; the casts require a Button as the layout root.
		if(convertView == null){
			convertView = li.inflate(R.layout.listitem_chioceattention, null);
		}
		((Button)convertView).setText(values[position]);
		((Button)convertView).setOnClickListener(clicks[position]);
		return convertView;
	}

}
