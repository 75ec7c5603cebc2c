/*
 * Drives the single-row recording popup of the new-appeal fragment. The first tap starts a
 * microphone recording into an MPEG-4 file, and the second tap stops it and reports its length.
 * The button swaps its own click listener, so one view carries both steps in order. The recorder
 * is static, so it is shared by every instance of this adapter, and it is set to null after each
 * release. After a stop with a live recorder, or after a failed start, the popup is dismissed.
 */
package com.norvazo.adapter;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.norvazo.R;
import com.norvazo.fragment.Appeal_NewAppealFragment;
import com.norvazo.util.FileUtil;

import java.io.File;
import java.io.IOException;

/**
 * 诉求界面 录音列表
 *
 */
public class AppealRecordAdapter extends BaseAdapter{
	
	private LayoutInflater li;
	private String[] values = {"开始录音",};
	private Context context;
	private Appeal_NewAppealFragment appeal;
	/**
	 * This recorder is shared across instances, and a non-null value at start is reused instead of
	 * creating another recorder.
	 */
	public static MediaRecorder recorder;
	/**
	 * This path is set at each start, and the stop listener reads it both to measure the file and
	 * to pass it to the fragment.
	 */
	private String pathForAppFiles;
	private Activity activity;
	
	public AppealRecordAdapter(Activity activity,Appeal_NewAppealFragment appeal){
		this.activity = activity;
		context = activity;
		li = LayoutInflater.from(context);
		this.appeal = appeal;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView==null)
			convertView = li.inflate(R.layout.listitem_chioceattention, null);
		((Button)convertView).setText(values[position]);
		((Button)convertView).setOnClickListener(clicks[position]);

		return convertView;
	}
	
	private View.OnClickListener[] clicks = {
			new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					((Button)v).setText("停止录音");
					// 再次点击时停止录音并显示录音时长
					v.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// This runs before the recorder is checked, so the fragment's view is
							// hidden even when no recorder exists.
							appeal.invisibleView();
							if(recorder!=null){
								// stop throws when no audio has been captured yet, e.g. on a tap
								// right after the start. The recorder is released all the same,
								// and the file, which then reads as no recording, is dropped below.
								try {
									recorder.stop();
								} catch (RuntimeException e) {
									e.printStackTrace();
								}
								recorder.release();
								recorder = null;
								MediaPlayer mp = new MediaPlayer();
								try {
									mp.setDataSource(pathForAppFiles);
									mp.prepare();
									// Hand the path to the fragment only once the file reads as a
									// recording, so it knows which file holds this recording.
									appeal.recordpath = pathForAppFiles;
									// getDuration is in milliseconds and integer division drops
									// the remainder, so a 4500 ms file shows as 4".
									int current = mp.getDuration()/1000;
									appeal.tv_RecordTime.setText(current+"\"");
									
									if(mp != null){  
							            mp.stop();  
							        }
									appeal.showtv();
									
								} catch (IllegalArgumentException e) {
									e.printStackTrace();
								} catch (IllegalStateException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								} finally {
									mp.release();
									appeal.dismissPopupWindow();
								}
							}
						}
					});

						try {
							if (recorder == null) {
								recorder = new MediaRecorder();
							}
							pathForAppFiles = Environment
									.getExternalStorageDirectory()
									.getAbsolutePath()
									+ "/ShiMinTong";
							// Each recording gets a new file named by the current time in
							// milliseconds, so earlier recordings are not overwritten.
							pathForAppFiles += "/" + System.currentTimeMillis()+ ".mp4";
							File file = new File(pathForAppFiles);
							// The empty file is created only when external storage is mounted and
							// the file does not already exist.
							if (!file.exists()
									&& Environment.getExternalStorageState()
											.equals(Environment.MEDIA_MOUNTED)) {
								File folder = new File(FileUtil.CACHE_FOLDER);
								if (!folder.exists()) {
									folder.mkdirs();
								}
								file.createNewFile();
							}
							// MediaRecorder needs this order: audio source, then output format,
							// then encoder and output file, then prepare before start.
							recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
							recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
							recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
							recorder.setOutputFile(pathForAppFiles);
							recorder.prepare();
							recorder.start();
						} catch (IllegalStateException e) {
							e.printStackTrace();
							// A recorder that failed to start is released and dropped, and the popup
							// closed, so no stop tap reaches it.
							recorder.release();
							recorder = null;
							appeal.dismissPopupWindow();
						} catch (IOException e) {
							e.printStackTrace();
							recorder.release();
							recorder = null;
							appeal.dismissPopupWindow();
						}

				}
	},
	new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			appeal.dismissPopupWindow();
		}
		
	}
	
	};
}
