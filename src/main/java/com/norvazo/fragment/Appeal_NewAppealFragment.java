/*
 * Builds and submits a new appeal: a title, body text, a category, two privacy toggles, up to
 * three photos and one voice recording. The photo paths and the photo count are public static
 * fields, and the recording path is a public field; onResume reads them to show thumbnails or the
 * playback label. One full-screen PopupWindow list is reused for the type, record and camera
 * choices, and its adapter is swapped before each show. On commit the form is checked, each photo
 * is downscaled and re-encoded as JPEG, the recording is read raw, and all are Base64-encoded into
 * SubmitModel entries for SubmitAppeal; the request callback only posts a code to the handler,
 * which updates the views.
 */
package com.norvazo.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvazo.R;
import com.norvazo.activity.MainActivity;
import com.norvazo.adapter.AppealCameraAdapter;
import com.norvazo.adapter.AppealChioceTypeAdapter;
import com.norvazo.adapter.AppealRecordAdapter;
import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.model.SubmitModel;
import com.norvazo.model.net.Login;
import com.norvazo.model.net.SubmitAppeal;
import com.norvazo.model.util.ModelFactory;
import com.norvazo.util.DialogUtil;
import com.norvazo.widget.MyEditText;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/**
 * Every clickable view registers this one listener, so onClick routes each tap by view id.
 */
public class Appeal_NewAppealFragment extends Fragment implements
		View.OnClickListener {
	/**
	 * Set to true by the handler once an upload succeeds.
	 */
	public static boolean isSuccess = false;

	/**
	 * Index (0, 1 or 2) of the first empty photo slot, chosen when the camera button opens the
	 * popup.
	 */
	public static int nowImage = 0;
	public static String cameraPath1 = null;
	public static String cameraPath2 = null;
	public static String cameraPath3 = null;
	/**
	 * Number of attached photos. The camera button refuses at 3, each confirmed photo delete
	 * lowers it by one, and a successful upload resets it to 0.
	 */
	public static int COUNT = 0;
	// 输入
	private MyEditText editTextLayout;
	private EditText et_Title, et_Content;
	// 选择项
	public Button btn_Type;
	private LinearLayout ll_des, ll_inf;
	private ImageView iv_des, iv_inf;
	// 语音录制
	public TextView tv_RecordTime;
	private Button btn_RecordVoice, btn_help;
	// 相机
	private Button btn_Camera;
	private ImageView iv_cameral1, iv_cameral2, iv_cameral3;
	// 提交
	private Button btn_Commit;

	private HashMap<String, String> types = new HashMap<String, String>();
	private AppealChioceTypeAdapter chioceTypeAdapter;
	/**
	 * Commit refuses to send while this is null; this class only reads it.
	 */
	public String chioceType = null;
	private AppealRecordAdapter recordAdapter;
	private AppealCameraAdapter cameraAdapter;
	/**
	 * Flipped between "private" and "public" by the description row, and sent to the server as is.
	 */
	public String chioceIsPulice = "private";
	/**
	 * 0 or 1, flipped by the info row and passed as the first argument of the submit request.
	 */
	private int choiceInfo = 0;
	public String recordpath = null;
	/**
	 * Drives the countdown tick in the handler, and tells the playback start path whether
	 * preparation got as far as start.
	 */
	private boolean isPlaying = false;
	// 数据
	Appeal appeal;
	private SubmitAppeal submitAppeal;
	// 界面
	PopupWindow popupWindow;
	ListView lv_ListView;
	private ProgressDialog progress;
	private MainActivity mainActivity;
	
	/**
	 * Null while idle. It is created on the first tap of the record label and released on
	 * completion, on a stop tap or in onDestroy.
	 */
	private MediaPlayer player;

	
	/**
	 * Code 0 means the upload succeeded, 1 means it failed, and 2 is a playback tick. The request
	 * listener only sends these codes, so every view change runs on the thread that created this
	 * handler.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// The dialog was shown just before the request, so both outcomes must dismiss it.
				progress.dismiss();
				DialogUtil.Toast("上传成功");
				et_Title.setText("");
				et_Content.setText("");
				cameraPath1 = null;
				cameraPath2 = null;
				cameraPath3 = null;
				recordpath = null;
				iv_cameral1.setVisibility(View.GONE);
				iv_cameral2.setVisibility(View.GONE);
				iv_cameral3.setVisibility(View.GONE);
				tv_RecordTime.setVisibility(View.GONE);
				// This is the appeal field obtained from getFragment, not the layout view that
				// shadows it in onCreateView.
				appeal.changeFragment();
				COUNT = 0;
				isSuccess = true;
				break;
			case 1:
				progress.dismiss();
				DialogUtil.Toast("请检查您的网络");
				break;
			case 2:
				// The tick re-posts itself while isPlaying is true, and stops once completion, a
				// stop tap or onDestroy clears the flag. With a duration of 65000 ms and a position
				// of 12300 ms it shows 52".
				if (isPlaying) {
					tv_RecordTime.setText(((player.getDuration() - player
							.getCurrentPosition()) / 1000)
							+ "\"");
					handler.sendEmptyMessage(2);
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Supplies the user id passed with each submit.
	 */
	Login login = (Login) ModelFactory.build(ModelFactory.LOGIN);

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept so the click handlers can call dismissInput on the activity.
		mainActivity = (MainActivity) getActivity();
		appeal = ((MainActivity) getActivity()).getFragment();
		// This local view shadows the appeal field, which is set just above. From here to
		// the return, "appeal" means the inflated layout.
		View appeal = inflater.inflate(R.layout.fragment_appeal_new,null);
		// 输入
		editTextLayout = (MyEditText) appeal.findViewById(R.id.appeal_title);
		editTextLayout.setPadding(0, 0, 20, 0);
		et_Title = editTextLayout.getEt_Content();
		et_Title.setHint("标题...");
		tv_RecordTime = (TextView) appeal.findViewById(R.id.appeal_record_record);
		tv_RecordTime.setOnClickListener(this);
		// Only the stored path is cleared, and the file itself is left on disk.
		tv_RecordTime.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				DialogUtil.AlertDialog(getActivity(), "提示", "是否删除这段录音？",
						"确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								recordpath = null;
								tv_RecordTime.setVisibility(View.GONE);
							}
						}, "取消", null);
				// Returning true consumes the long press, so the label's click listener does not
				// also start playback.
				return true;
			}
		});
		et_Content = (EditText) appeal.findViewById(R.id.appeal_content);
		// 选择项
		btn_Type = (Button) appeal.findViewById(R.id.appeal_type);
		btn_Type.setOnClickListener(this);
		chioceTypeAdapter = new AppealChioceTypeAdapter(getActivity(), this);
		ll_des = (LinearLayout) appeal.findViewById(R.id.appeal_despub);
		ll_des.setOnClickListener(this);
		ll_inf = (LinearLayout) appeal.findViewById(R.id.appeal_infopub);
		ll_inf.setOnClickListener(this);
		iv_des = (ImageView) appeal.findViewById(R.id.iv_des);
		iv_inf = (ImageView) appeal.findViewById(R.id.iv_inf);
		// 语音录制
		btn_RecordVoice = (Button) appeal.findViewById(R.id.appeal_newrecord);
		btn_RecordVoice.setOnClickListener(this);
		recordAdapter = new AppealRecordAdapter(getActivity(), this);
		btn_help = (Button) appeal.findViewById(R.id.appeal_help);
		btn_help.setOnClickListener(this);
		// 相机
		btn_Camera = (Button) appeal.findViewById(R.id.appeal_camera);
		btn_Camera.setOnClickListener(this);
		cameraAdapter = new AppealCameraAdapter(getActivity(), this);
		iv_cameral1 = (ImageView) appeal.findViewById(R.id.appeal_camera_image1);
		iv_cameral1
				.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View arg0) {
						DialogUtil.AlertDialog(getActivity(), "提示", "是否删除这张图片？",
								"确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										cameraPath1 = null;
										// Keeps COUNT equal to the number of filled slots, so the
										// camera button can accept a photo again after a delete.
										COUNT--;
										iv_cameral1.setVisibility(View.GONE);
									}
								}, "取消", null);
						// Returning false lets the event go on; these images have no click
						// listener to trigger.
						return false;
					}
				});
		iv_cameral2 = (ImageView) appeal.findViewById(R.id.appeal_camera_image2);
		iv_cameral2
				.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View arg0) {
						DialogUtil.AlertDialog(getActivity(), "提示", "是否删除这张图片？",
								"确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										cameraPath2 = null;
										COUNT--;
										iv_cameral2.setVisibility(View.GONE);
									}
								}, "取消", null);
						return false;
					}
				});
		iv_cameral3 = (ImageView) appeal.findViewById(R.id.appeal_camera_image3);
		iv_cameral3
				.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View arg0) {
						DialogUtil.AlertDialog(getActivity(), "提示", "是否删除这张图片？",
								"确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										cameraPath3 = null;
										COUNT--;
										iv_cameral3.setVisibility(View.GONE);
									}
								}, "取消", null);
						return false;
					}
				});
		// 提交
		btn_Commit = (Button) appeal.findViewById(R.id.appeal_commit);
		btn_Commit.setOnClickListener(this);
		submitAppeal = (SubmitAppeal) ModelFactory.build(ModelFactory.SubmitAppeal);
		// Created once here, shown on commit and dismissed by the handler.
		progress = DialogUtil.ProgressDialog(getActivity(), "请稍候", false);
		// 初始化
		initPopupWindow();
		return appeal;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	/**
	 * The popup fills the screen and takes focus. Only the adapter of its ListView changes between
	 * the type, record and camera choices.
	 */
	private void initPopupWindow() {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.popupwindow_appealtype, null);
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		lv_ListView = (ListView) view.findViewById(R.id.pop_apprealtype);
	}

	/**
	 * Each set photo path is decoded again at reduced size on every resume, so thumbnails appear
	 * after returning from the camera or the picker.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (cameraPath1 != null) {
			iv_cameral1.setVisibility(View.VISIBLE);
			iv_cameral1.setImageBitmap(compressPicture(cameraPath1));
		}
		if (cameraPath2 != null) {
			iv_cameral2.setVisibility(View.VISIBLE);
			iv_cameral2.setImageBitmap(compressPicture(cameraPath2));
		}
		if (cameraPath3 != null) {
			iv_cameral3.setVisibility(View.VISIBLE);
			iv_cameral3.setImageBitmap(compressPicture(cameraPath3));
		}
		if (recordpath != null) {
			tv_RecordTime.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.appeal_type:
			// The shared list must get its adapter before the popup is shown, or it would still
			// show the previous choice set.
			lv_ListView.setAdapter(chioceTypeAdapter);
			// The title field only supplies a window token here; with NO_GRAVITY at 0,0 the
			// full-screen popup is placed at the top left.
			popupWindow.showAtLocation(et_Title, Gravity.NO_GRAVITY, 0, 0);
			mainActivity.dismissInput();
			break;
		case R.id.appeal_help:
			DialogUtil.AlertDialog(
					getActivity(),
					"权限设置",
					"勾选公开个人信息后，您的个人信息会对相关部门公开，方便部门与您及时沟通反馈。\n勾选公开诉求内容后，您的诉求可能作为典型案例公开，以供其他市民参考",
					"确定", null);
			break;
		case R.id.appeal_despub:
			// The string comparison decides the next state, so any value other than "private"
			// switches back to "private".
			if (chioceIsPulice.equals("private")) {
				chioceIsPulice = "public";
				iv_des.setBackgroundResource(R.drawable.login_auto);
			} else {
				chioceIsPulice = "private";
				iv_des.setBackgroundResource(R.drawable.login_noauto);
			}
			break;
		case R.id.appeal_infopub:
			if (choiceInfo == 0) {
				choiceInfo = 1;
				iv_inf.setBackgroundResource(R.drawable.login_auto);
			} else {
				choiceInfo = 0;
				iv_inf.setBackgroundResource(R.drawable.login_noauto);
			}
			break;
		case R.id.appeal_newrecord:
			lv_ListView.setAdapter(recordAdapter);
			popupWindow.showAtLocation(et_Title, Gravity.NO_GRAVITY, 0, 0);
			break;
		case R.id.appeal_record_record:
			// Three cases: with no player, one is created and started; while it is playing, a tap
			// stops it and releases it; a player that exists but is not playing is resumed.
			if (player == null) {
				 player = new MediaPlayer();
				try {
					player.setDataSource(recordpath);
					player.prepare();
					player.start();
					// On completion the label goes back to the full length in whole seconds (65000
					// ms shows 65") and the player is released, so the next tap builds a new one.
					player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer arg0) {
							isPlaying = false;
							tv_RecordTime.setText((player.getDuration() / 1000)
									+ "\"");
							if (player != null) {
								player.stop();
								player.release();
								player = null;
							}
						}
					});
					isPlaying = true;
					handler.sendEmptyMessage(2);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// A player that could not open or prepare the file is dropped, so the next tap
				// starts over instead of calling start on it.
				if (!isPlaying) {
					player.release();
					player = null;
				}
				return;
			}
			if (player.isPlaying()) {
				// Stopping shows the full length again rather than the remaining time, and
				// clearing isPlaying ends the tick loop.
				tv_RecordTime.setText((player.getDuration() / 1000) + "\"");
				isPlaying = false;
				player.stop();
				player.release();
				player = null;
			} else {
				player.start();
			}
			break;
		case R.id.appeal_camera:
			 // COUNT is checked before looking for a free slot, so a fourth photo never reaches
			 // the picker.
			 if(COUNT == 3){
			 DialogUtil.Toast("最多只能上传三份文件，如若上传请删除其他");
			 break;
			 }
			// The first free slot is chosen: if slot 1 was deleted while slots 2 and 3 are filled,
			// nowImage becomes 0.
			if (cameraPath1 == null) {
				nowImage = 0;
			} else if (cameraPath2 == null) {
				nowImage = 1;
			} else if (cameraPath3 == null) {
				nowImage = 2;
			}
			lv_ListView.setAdapter(cameraAdapter);
			popupWindow.showAtLocation(et_Title, Gravity.NO_GRAVITY, 0, 0);
			mainActivity.dismissInput();
			break;
		case R.id.appeal_commit:
			mainActivity.dismissInput();
			// The checks run in this order: title, then content, then category. Each one shows a
			// dialog and breaks before anything is built or sent.
			if (editTextLayout.getContent().equals("")) {
				DialogUtil.AlertDialog(getActivity(), "提示", "请输入标题", "确定", null);
				break;
			}
			if (et_Content.getText().toString().equals("")) {
				DialogUtil.AlertDialog(getActivity(), "提示", "请输入内容", "确定", null);
				break;
			}
			if (chioceType == null) {
				DialogUtil.AlertDialog(getActivity(), "提示", "请选择类别", "确定", null);
				break;
			}
			// Attachments are added in slot order (photos 1 to 3), then the recording.
			ArrayList<SubmitModel> file = new ArrayList<SubmitModel>();
			if (cameraPath1 != null) {
				String path = cameraPath1.replace('.', '/');
				SubmitModel cameraModel = new SubmitModel();
				// The uploaded bytes are the downscaled, recompressed JPEG from getimage, not the
				// original file contents, which is why the type is fixed to image/jpeg.
				cameraModel.setFile(Base64.encodeToString(getimage(cameraPath1),
						Base64.DEFAULT));
				// Every attachment gets a fresh random id, so submitting the same file twice gives
				// two different ids.
				cameraModel.setAttid(UUID.randomUUID().toString());
				cameraModel.setFiletype("image/jpeg");
				// The suffix is the last segment after dots become slashes, which is the file's
				// extension: "/sdcard/DCIM/a.jpg" becomes "/sdcard/DCIM/a/jpg" and yields "jpg".
				// A path with no dot yields its file name instead.
				cameraModel.setSuf(path.split("\\/")[path.split("\\/").length - 1]);
				file.add(cameraModel);
			}
			if (cameraPath2 != null) {
				String path = cameraPath2.replace('.', '/');
				SubmitModel cameraModel = new SubmitModel();
				cameraModel.setFile(Base64.encodeToString(getimage(cameraPath2),
						Base64.DEFAULT));
				cameraModel.setAttid(UUID.randomUUID().toString());
				cameraModel.setFiletype("image/jpeg");
				cameraModel.setSuf(path.split("\\/")[path.split("\\/").length - 1]);
				file.add(cameraModel);
			}
			if (cameraPath3 != null) {
				String path = cameraPath3.replace('.', '/');
				SubmitModel cameraModel = new SubmitModel();
				cameraModel.setFile(Base64.encodeToString(getimage(cameraPath3),
						Base64.DEFAULT));
				cameraModel.setAttid(UUID.randomUUID().toString());
				cameraModel.setFiletype("image/jpeg");
				cameraModel.setSuf(path.split("\\/")[path.split("\\/").length - 1]);
				file.add(cameraModel);
			}
			if (recordpath != null) {
				// getBytes gives null once the recording can no longer be read.
				byte[] record = getBytes(recordpath);
				if (record == null) {
					DialogUtil.AlertDialog(getActivity(), "提示", "录音文件无法读取，请重新录音", "确定", null);
					// An unreadable recording aborts the whole submit before the progress dialog
					// is shown, so no partial appeal is sent.
					break;
				}
				String path = recordpath.replace('.', '/');
				SubmitModel recordModel = new SubmitModel();
				recordModel.setFile(Base64.encodeToString(record,
						Base64.DEFAULT));
				recordModel.setAttid(UUID.randomUUID().toString());
				recordModel.setFiletype("recording/m4a");
				recordModel.setSuf(path.split("\\/")[path.split("\\/").length - 1]);
				file.add(recordModel);
			}
			// Shown before the request starts. The handler dismisses it on either code 0 or code
			// 1.
			progress.show();
			// The argument order is the info flag, user id, content, title, category, visibility,
			// then the attachments.
			submitAppeal.requestSubmitAppeal(choiceInfo, login.getUID(),
					et_Content.getText().toString(), editTextLayout
							.getContent(), chioceType, chioceIsPulice, file,
					new AsyncRequestRunner.RequestListener() {
						@Override
						public void onSuccess(String response) {
							handler.sendEmptyMessage(0);
						}

						@Override
						public void onError(Exception e) {
							handler.sendEmptyMessage(1);
						}
					});
			break;
		default:
			break;
		}
	}

	public void invisibleView() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
			}
		}, 200);
	}

	/**
	 * The recorder is a static field of the adapter. Stopping and releasing it here keeps a
	 * recording in progress from outliving the fragment. A playback in progress is released and
	 * its countdown tick stopped the same way.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		isPlaying = false;
		if (player != null) {
			player.release();
			player = null;
		}
		if (AppealRecordAdapter.recorder != null) {
			// stop throws when no audio has been captured yet; the recorder is released all the same.
			try {
				AppealRecordAdapter.recorder.stop();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			AppealRecordAdapter.recorder.release();
			AppealRecordAdapter.recorder = null;
		}
	}

	/**
	 * Reads the whole file into memory in 1000-byte chunks. It returns null if the file is missing
	 * or a read fails, which the commit path checks for.
	 */
	public static byte[] getBytes(String filePath) {
		byte[] buffer = null;
		try {
			File file = new File(filePath);
			FileInputStream fis = new FileInputStream(file);
			ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
			byte[] b = new byte[1000];
			int n;
			while ((n = fis.read(b)) != -1) {
				bos.write(b, 0, n);
			}
			fis.close();
			bos.close();
			buffer = bos.toByteArray();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Log.i("ex", e.toString());
		} catch (IOException e) {
			e.printStackTrace();
			Log.i("exe", e.toString());
		}
		return buffer;
	}

	/**
	 * Decodes in two passes on one descriptor. The first pass reads only the bounds, and the
	 * second decodes with the sample size those bounds give. It returns null if the file cannot be
	 * opened.
	 */
	public Bitmap compressPicture(String path) {
		FileInputStream fs = null;
		BitmapFactory.Options bfOptions = new BitmapFactory.Options();
		bfOptions.inPurgeable = true;
		bfOptions.inInputShareable = true;
		bfOptions.inDither = false;
		bfOptions.inJustDecodeBounds = true;
		bfOptions.inTempStorage = new byte[12 * 1024];

		File file = new File(path);

		// 将具体图片文件变为流传入option中
		try {
			fs = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		Bitmap asyncBitmap = null;
		// 如果fs不为空的话，就开始解析
		if (fs != null)
			try {
				// 先获取宽高
				{
					asyncBitmap = BitmapFactory.decodeFileDescriptor(
							fs.getFD(), null, bfOptions);
					int imageHeight = bfOptions.outHeight;
					int imageWidth = bfOptions.outWidth;
					String imageType = bfOptions.outMimeType;
					Log.i("MainActivity_imageHeight", imageHeight + "");
					Log.i("MainActivity_imageWidth", imageWidth + "");
					Log.i("MainActivity_imageType", imageType + "");
				}

				{
					// Bounds-only mode has to be turned off again, or the second decode would also
					// return no pixels.
					bfOptions.inJustDecodeBounds = false;
					bfOptions.inSampleSize = getSampleSize(bfOptions.outWidth,
							bfOptions.outHeight);
					asyncBitmap = BitmapFactory.decodeFileDescriptor(
							fs.getFD(), null, bfOptions);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (fs != null)
					try {
						fs.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				fs = null;
			}
		return asyncBitmap;
	}

	/**
	 * 根据示例图片的尺寸计算采样率
	 * 
	 * @param imageWidth
	 * @param imageHeight
	 * @return 采样率
	 */
	public int getSampleSize(int imageWidth, int imageHeight) {
		int widthSize, heightSize, sampleSize;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(),
				R.drawable.administration_example, options);
		widthSize = imageWidth / options.outWidth;
		heightSize = imageHeight / options.outHeight;
		if (widthSize > heightSize)
			sampleSize = widthSize;
		else
			sampleSize = heightSize;
		// Adding 1 keeps the result at least 1, even when the photo is smaller than the example
		// and both ratios are 0.
		return sampleSize + 1;
	}

	// 压缩图片
	private byte[] compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int options = 100;
		// 循环判断如果压缩后图片是否大于100kb,大于继续压缩
		while (baos.toByteArray().length / 1024 > 100) {
			baos.reset();// 重置baos即清空baos

			options -= 10;// 每次都减少10

			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
		}
		int length = baos.toByteArray().length;
		return baos.toByteArray();
	}

	/**
	 * 通过指定图片存储路径，获取压缩之后的图片数据(先按比例缩放，再进行质量压缩)
	 * 
	 * @param srcPath
	 *            : 大图片路径
	 * @return 压缩后的JPEG数据
	 */
	private byte[] getimage(String srcPath) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;// 只读入图片的宽高
		BitmapFactory.decodeFile(srcPath, newOpts);// 此时返回bm为空

		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 800f;// 这里设置高度为800f
		float ww = 480f;// 这里设置宽度为480f
		int be = 1;// be=1表示不缩放
		if (w >= h && w > ww) {// 如果宽度不小于高度的话根据宽度固定大小缩放
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh);
		}
		// The sample size must be at least 1, so a factor of 0 or less is raised to 1.
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;// 设置缩放比例
		Bitmap bitmap1 = BitmapFactory.decodeFile(srcPath, newOpts);
		return compressImage(bitmap1);// 压缩好比例大小后在进行质量压缩
	}

	/**
	 * Public so code holding this fragment can close the shared popup once a choice is made.
	 */
	public void dismissPopupWindow() {
		popupWindow.dismiss();
	}

	/**
	 * Public so code holding this fragment can reveal the playback label once a recording exists.
	 */
	public void showtv() {
		tv_RecordTime.setVisibility(View.VISIBLE);
	}

}
