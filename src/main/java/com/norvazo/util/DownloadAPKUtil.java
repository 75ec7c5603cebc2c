/*
 * A thread that downloads url into cachePath and reports to a Handler by message what: 1 carries
 * the Content-Length as an Integer, 2 the running byte count after each read, 3 completion, and 0
 * an IOException. Callers start it with start(), and run calls downLoadNewVerApk. Any file already
 * at cachePath is deleted before writing.
 */
package com.norvazo.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

//后台线程下载APK
public class DownloadAPKUtil extends Thread {

	private Handler handler;
	private Context context;
	private String url;
	private String cachePath;
	private int connectTimeout = 30000;
	private int readTimeout = 30000;

	private int currentDownload = 0;

	Message msg;

	public DownloadAPKUtil(Context context, Handler handler, String url,
			String cachePath) {
		this.context = context;
		this.handler = handler;
		this.url = url;
		this.cachePath = cachePath;
	}

	public void run() {
		super.run();
		downLoadNewVerApk(url, cachePath);
	}

	private void downLoadNewVerApk(String urlPath, String cachePath) {

		FileOutputStream fos = null;
		InputStream is = null;

		try {
			URL url = new URL(urlPath);

			HttpURLConnection conn = (HttpURLConnection) url.openConnection();

			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);
			conn.setDoInput(true);
			conn.connect();// 连接，通时获取服务器返回的IO
			is = conn.getInputStream();
			Integer fileSize = conn.getContentLength(); // 根据返回的http头中获取了文件的总长度

			// A Content-Length is required. Without one the download fails with a 0 message.
			if (fileSize <= 0)
				throw new IOException("未能获知文件大小");

			msg = handler.obtainMessage(1, fileSize);
			handler.sendMessage(msg);

			File file = new File(cachePath);

			if (file.exists()) // 如果目标位置有该文件
				file.delete(); // 删除该文件

			file.createNewFile();
			// 开始接收文件
			fos = new FileOutputStream(file); // 持有一个目标文件的操作变量

			byte[] temp = new byte[1024];
			int i = 0;

			while ((i = is.read(temp)) > 0) { // 在接收文件的内容
				fos.write(temp, 0, i);

				// Reads of 1024, 1024 and 452 bytes report 1024, 2048 and 2500.
				currentDownload = currentDownload + i;

				msg = handler.obtainMessage(2, currentDownload);
				handler.sendMessage(msg);
			}

			handler.sendEmptyMessage(3);

		} catch (IOException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(0);
		} finally {
			try {
				if (fos != null)
					fos.close();
				if (is != null)
					is.close();
			} catch (IOException e) {
				// A close failure sends 0 even after 3 was already sent.
				handler.sendEmptyMessage(0);
				e.printStackTrace();
			}
		}
	}
}
