/*
 * Downloads an APK file into the app's private files directory and hands it to the system
 * installer. A DownloadAPKUtil thread reports through DownHandler: 0 for a network failure, 1 with
 * the total size, 2 with the bytes so far and 3 when done. Both the failure dialog's button and a
 * finished download end by killing the process.
 */
package com.norvazo.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvazo.R;
import com.norvazo.util.DialogUtil;
import com.norvazo.util.DownloadAPKUtil;

import java.io.IOException;

public class Download extends Activity {

	int fileSize = 0;
	private TextView tv_Title;
	TextView txtShow;
	ProgressBar pbDownload;
	private Handler handler;
	private Thread thread;
	private ImageButton ibtn_Back;
	String cachePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download);

		initLayout();
		txtShow = (TextView) findViewById(R.id.txtShow);
		pbDownload = (ProgressBar) findViewById(R.id.pbDownload);
		cachePath = getFilesDir().getAbsolutePath()
				+ "/ShiMingTong.apk";
		// The handler must exist before startThread, since the download thread is given this
		// reference when it is constructed.
		handler = new DownHandler();
		startThread();
	}

	/**
	 * @Describe 初始化控件
	 */
	private void initLayout() {
		tv_Title = (TextView) this.findViewById(R.id.common_title);
		tv_Title.setText("下载");
		ibtn_Back = (ImageButton) this.findViewById(R.id.common_back);
		// The back button is hidden, so the page offers no way out while downloading.
		ibtn_Back.setVisibility(View.INVISIBLE);
	}

	private void startThread() {
		thread = new DownloadAPKUtil(this, handler,
				getResources().getString(R.string.download_url), cachePath);
		thread.start();
	}

	public void OnProgressCancel() {
	}

	private class DownHandler extends Handler {
		public void handleMessage(Message msg) {
			// Messages are ignored once the download thread has been interrupted.
			if (!thread.isInterrupted()) {
				switch (msg.what) {
				case 0:
					DialogUtil.AlertDialog(Download.this, "提示",
							"您的网络可能有问题，请检查网络配置", "确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									android.os.Process.killProcess(android.os.Process.myPid());
									System.exit(0);
								}
							});
					break;
				case 1:
					// Message 1 must arrive before any message 2, since fileSize starts at 0 and
					// is the divisor for the percentage.
					fileSize = (Integer) msg.obj;
					pbDownload.setMax(fileSize);
					break;
				case 2:
					int curProgress = (Integer) msg.obj;
					pbDownload.setProgress(curProgress);
					// Multiplying by 100L keeps the product in long range; e.g. 30,000,000 of
					// 60,000,000 bytes gives 3,000,000,000 before division, over the int maximum,
					// and shows 50%.
					int pecent = (int) (curProgress * 100L / fileSize);
					txtShow.setText(pecent + "%");
					break;
				case 3:
					// Makes the file readable by all so the installer, a separate process, can
					// open it from the private directory.
					chmod("644", cachePath);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setDataAndType(Uri.parse("file://" + cachePath),
							"application/vnd.android.package-archive");
					startActivity(intent);
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);
					break;
				}
			}
		};

	}

	public static void chmod(String permission, String path) {
		try {
			Runtime runtime = Runtime.getRuntime();
			// 等chmod结束，安装器才能读到文件
			runtime.exec(new String[] { "chmod", permission, path }).waitFor();
		} catch (IOException | InterruptedException e) {
			e.printStackTrace();
		}
	}
}
