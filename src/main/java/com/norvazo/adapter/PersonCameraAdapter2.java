/*
 * Backs a two-row chooser list whose rows are buttons. The first row starts the camera, which
 * writes its photo to temp2.jpg in the external storage root. The second row opens the gallery
 * picker. Both rows first call inVisible on the AddStore2 passed in, then start an activity for a
 * result with request code 9 or 10, so the result handler tells the two sources apart by that
 * code.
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
import com.norvazo.activity.AddStore2;

import java.io.File;

public class PersonCameraAdapter2 extends BaseAdapter{

	/**
	 * Button labels by position; must keep the same length and order as clicks, since getView
	 * indexes both arrays with one position.
	 */
	private String[] values = new String[]{"拍照","本地上传"};
	private Activity activity;
	private View.OnClickListener[] clicks;
	private LayoutInflater li;
	private AddStore2 add;
	
	public PersonCameraAdapter2(Activity activity,AddStore2 add){
		// The listeners are built before activity and add are set; this works because they read
		// those fields through the outer instance only when clicked.
		this.clicks = new View.OnClickListener[]{
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						PersonCameraAdapter2.this.add.inVisible();
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			    	    intent.putExtra(MediaStore.EXTRA_OUTPUT, 
			    	    		Uri.fromFile(new File(Environment.getExternalStorageDirectory(),"temp2.jpg")));
			    	    // Request code 9 marks a camera result; the image goes to the EXTRA_OUTPUT
			    	    // file, so the handler reads it from temp2.jpg.
			    	    PersonCameraAdapter2.this.activity.startActivityForResult(intent,9);
					}
				},new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						PersonCameraAdapter2.this.add.inVisible();
						Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						// Request code 10 marks a gallery pick.
						PersonCameraAdapter2.this.activity.startActivityForResult(intent,10);						
					}
				}
		};
		this.activity = activity;
		this.add = add;
		this.li = LayoutInflater.from(this.activity);
	}
	@Override
	public int getCount() {
		// Fixed at 2 to match values and clicks; raising it without growing both arrays makes
		// getView throw ArrayIndexOutOfBoundsException.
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
		// Label and listener are reset on every call, so a recycled button never keeps another
		// row's action; the casts assume the layout root is a Button.
		if(convertView == null){
			convertView = li.inflate(R.layout.listitem_chioceattention, null);
		}
		((Button)convertView).setText(values[position]);
		((Button)convertView).setOnClickListener(clicks[position]);
		return convertView;
	}

}
