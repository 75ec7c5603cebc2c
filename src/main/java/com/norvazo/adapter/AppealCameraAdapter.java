/*
 * Offers the two ways to add an appeal photo, taking one with the camera or picking one from the
 * gallery. values and clicks are parallel arrays indexed by row, and the row count comes from
 * values.length. Both listeners start the request with startActivityForResult on the host
 * activity, so the result comes back to that activity. Each then closes the fragment's popup
 * window.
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
import com.norvazo.fragment.Appeal_NewAppealFragment;

import java.io.File;

/**
 * 诉求界面 拍照/本地上传 列表
 * 结果由 MainActivity.onActivityResult 按请求码 9（拍照）、10（图库）写入 nowImage 所指的槽位
 */
public class AppealCameraAdapter extends BaseAdapter{

	/**
	 * Row labels; each entry must sit at the same index as its listener in clicks.
	 */
	private String[] values = new String[]{"拍照","本地上传"};
	private Activity activity;
	private View.OnClickListener[] clicks;
	private LayoutInflater li;
	private Appeal_NewAppealFragment appeal;
	
	public AppealCameraAdapter(Activity activity,Appeal_NewAppealFragment appeal){
		// The listeners are built before activity and appeal are assigned; this works because they
		// read those fields only when clicked, after the constructor has finished.
		this.clicks = new View.OnClickListener[]{
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						// 照片写到 temp{nowImage}.jpg，与 onActivityResult 中请求码 9 读取的文件名一致
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
								Environment.getExternalStorageDirectory(), "temp"
										+ Appeal_NewAppealFragment.nowImage + ".jpg")));
						// Request code 9 marks a camera result.
						AppealCameraAdapter.this.activity.startActivityForResult(intent,9);
						AppealCameraAdapter.this.appeal.dismissPopupWindow();
					}
				},new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						// Request code 10 marks a gallery result; with no output file given, the
						// picked image comes back as a URI in the result data.
						AppealCameraAdapter.this.activity.startActivityForResult(intent,10);
						AppealCameraAdapter.this.appeal.dismissPopupWindow();
					}
				}
		};
		this.activity = activity;
		this.appeal = appeal;
		this.li = LayoutInflater.from(this.activity);
	}
	@Override
	public int getCount() {
		return values.length;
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
