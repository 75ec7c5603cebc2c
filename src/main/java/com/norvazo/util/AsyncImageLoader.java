/*
 * Loads bitmaps by URL through two cache levels: an in-memory QueueMap of soft references holding
 * at most 1000 entries with the oldest dropped first, and JPEG files on external storage named by
 * the MD5 of the URL. loadDrawable returns a cached bitmap at once. On a miss it starts a thread
 * that downloads through loadImageFromUrl, stores the result with addBitmapToCatch, and posts it
 * to a Handler that calls ImageCallback.imageLoaded. posArray records the URL in flight for each
 * list position, and the thread clears that slot when it ends. The constructor decides once
 * whether downloads use an HTTP proxy.
 */
package com.norvazo.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.norvazo.controller.MyApplication;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

import org.apache.http.util.ByteArrayBuffer;

public class AsyncImageLoader {

	/**
	 * True only when the constructor found an active mobile network whose extra info ends in
	 * "wap"; loadImageFromUrl then connects through proxyIp and proxyPort.
	 */
	private boolean isWap = false;
	private String proxyIp;//代理服务器ip
	private int proxyPort;//代理服务器端口
	/**
	 * Set by loadImageFromUrl on a socket error or timeout, and cleared each time loadDrawable
	 * misses the cache.
	 */
	private boolean isOverTime = false;
	private static final int CONNECT_TIMEOUT = 12000;

	/**
	 * A string literal is interned, so every instance of this class locks on the same object when
	 * guarding posArray.
	 */
	private String lockStr = "";// 设置posArray的对象锁
	/**
	 * Indexed by list position; a slot holds the URL being downloaded for that position, or null.
	 */
	private String[] posArray;

	// SoftReference是软引用，是为了更好的为了系统回收变量
	private QueueMap<SoftReference<Bitmap>> imageCache = new QueueMap<SoftReference<Bitmap>>(MAX_CACHE_SIZE);
	private static final int MAX_CACHE_SIZE = 1000;
	
	public AsyncImageLoader() {
		// Network state is read only here, so later network changes do not alter the proxy choice.
		ConnectivityManager cm = (ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		posArray = new String[25];
		if (info!=null) {
			//手机网络
			if(info.getTypeName().equals("MOBILE")) { 
				if(info.getExtraInfo() != null && info.getExtraInfo().endsWith("wap")){
					isWap = true;
					// Default proxy, replaced by the preferred APN's proxy and port columns when
					// the query returns a row.
					proxyIp="10.0.0.172";
					proxyPort=80;
					// 从首选APN读取代理设置
					final Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn"); 
					Cursor cr = MyApplication.getInstance().getContentResolver().query(PREFERRED_APN_URI, null, null, null, null);
					if(cr != null && cr.moveToNext()){
						proxyIp = cr.getString(cr.getColumnIndex("proxy"));
						proxyPort = cr.getInt(cr.getColumnIndex("port"));
					}
					if(cr != null){
						cr.close();
					}
				}
			}
		}
	}
	
	public boolean getIsOverTime() {
		return isOverTime;
	}

	long lastLoadTime;
	
	/*
	 * 加载图片：有缓存直接返回，否则开启线程下载并返回null
	 */
	public Bitmap loadDrawable(final String imageUrl, final ImageCallback imageCallback, final int pos) {
		// Null or empty URLs start no download, so no callback follows.
		if(imageUrl == null || imageUrl.equals("")){
			return null;
		}
		//缓存查找
		Bitmap bitmap = getBitmap(imageUrl);
		
		// A recycled bitmap, for example after recycleImageCache, counts as a miss and is
		// downloaded again.
		if(bitmap != null && !bitmap.isRecycled()) {
			return bitmap;
		}
		
		// 如果没有缓存记录则开启起线程去下载图片
		isOverTime = false;
		lastLoadTime = System.currentTimeMillis();
		// The array grows by tripling, or to pos+1 when that is larger. The check is repeated
		// inside the lock because another thread may already have grown it.
		if (pos >= posArray.length) {
			synchronized (lockStr) {
				if (pos >= posArray.length) {
					// With 25 slots, pos 30 gives max(75, 31) = 75 slots, and pos 100 gives
					// max(75, 101) = 101.
					String[] newPosArray = new String[Math.max(posArray.length*3, pos+1)];  //发往网络请求的数组，列表变大，就变大
					System.arraycopy(posArray, 0, newPosArray, 0, posArray.length);
					posArray = newPosArray;
				}
			}
		}
		
		//保证同一个位置的图片，不会被重复下载 
		if (!imageUrl.equals(posArray[pos])) {
			// The same URL already in this slot means a download is running, so nothing starts; a
			// different URL replaces it and starts a second thread.
			posArray[pos] = imageUrl;
			// The Handler binds to the calling thread's Looper, so loadDrawable must run on a
			// thread with a Looper, and imageLoaded runs on that thread.
			final Handler handler = new Handler() {
				public void handleMessage(Message message) {
					imageCallback.imageLoaded((Bitmap) message.obj,pos);//通过回调返回下载好的图片
				}
			};
			// 开启一个线程来下载图片
			new Thread() {
				@Override
				public void run() {
					Bitmap bitmap = loadImageFromUrl(imageUrl);
					// A failed download sends no message, so imageLoaded is not called; this class
					// never calls loadFail.
					if (bitmap != null) {
						Message message = handler.obtainMessage(0, bitmap);
						handler.sendMessage(message);
						
						// 加入内存缓存
						addBitmapToCatch(imageUrl,bitmap);
					}
					// 下载结束（成功或失败），该位置可再次下载
					synchronized (lockStr) {
						// Clears the slot only if it still holds this URL, so a newer request for
						// the same position is not erased.
						if (imageUrl.equals(posArray[pos])) {
							posArray[pos] = null;
						}
					}
				}
			}.start();
		}
		return null;//相应位置的图片返回null
	}

	/**
	 * Recycles every bitmap the cache still references, then empties it; bitmaps already handed
	 * out become unusable, and disk files stay.
	 */
	public void recycleImageCache() {
		for(int i = 0; i < imageCache.getSize(); i ++){
			SoftReference<Bitmap> sr = imageCache.get(i);
			if(sr != null){
				Bitmap bmp = sr.get();
				if(bmp != null){
					bmp.recycle();
				}
			}
		}
		imageCache.clear();
	}
	
	// 下载图片12S超时
	private Bitmap loadImageFromUrl(String url) {
		
		// Returns null on any exception. A SocketException or a timeout also sets isOverTime,
		// which getIsOverTime reports. The read timeout is set only on the direct connection.
		Bitmap bitMap = null;
		InputStream io = null;
		HttpURLConnection conn = null;
		try {
			if (url != null) {
				URL mUrl = new URL(url);
				// This branch returns from inside try; the finally block still closes the stream
				// and disconnects.
				if(isWap){ 
					Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyIp, proxyPort));

					conn = (HttpURLConnection)mUrl.openConnection(proxy); 
					conn.setConnectTimeout(CONNECT_TIMEOUT);
					conn.connect();
					io = conn.getInputStream();
					
					BufferedInputStream bis = new BufferedInputStream(io);
					ByteArrayBuffer bab = new ByteArrayBuffer(1024);
					int current = 0;
					while ((current = bis.read()) != -1) {
						bab.append((byte) current);
					}
					byte[] bs = bab.toByteArray();
					// Decoding uses the same ImageCacheUtil.getResizedBitmap arguments that
					// getBitmap uses for cached files.
					bitMap=ImageCacheUtil.getResizedBitmap(null, bs, null, null, 960, true);
					return bitMap;
				}
				conn = (HttpURLConnection)mUrl.openConnection();
				if(conn!=null){ 
					conn.setReadTimeout(CONNECT_TIMEOUT);
					conn.setConnectTimeout(CONNECT_TIMEOUT);
					conn.connect();
					io = conn.getInputStream();
					
					BufferedInputStream bis = new BufferedInputStream(io);
					ByteArrayBuffer bab = new ByteArrayBuffer(1024);
					int current = 0;
					while ((current = bis.read()) != -1) {
						bab.append((byte) current);
					}
					byte[] bs = bab.toByteArray();
					bitMap=ImageCacheUtil.getResizedBitmap(null, bs, null, null, 960, true);

				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (SocketException | SocketTimeoutException ste) {
			isOverTime = true;
			Log.e("loadImage:::", "超时ex");
			ste.printStackTrace();
		} catch (UnknownHostException e) {
			e.printStackTrace();
			Log.e("loadImage:::", "unknownHost");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (io != null) {
					io.close();
				}
				if (conn != null) {
					conn.disconnect();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return bitMap;

	}
	
	/**
	 * The memory entry is added first. The JPEG, at quality 90, is written only when the file is
	 * absent and storage is mounted, so existing files are never overwritten.
	 */
	private void addBitmapToCatch(String url, Bitmap bitmap) {
		// 加入内存缓存
		imageCache.put(url, new SoftReference<Bitmap>(bitmap));
		
		// 加入二级存储
		FileOutputStream fos = null;
		try {
			String fileName = StringUtil.getMD5(url.getBytes());
			File f = new File(FileUtil.CACHE_FOLDER + fileName);
			if(!f.exists() && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				File fileDir = new File(FileUtil.CACHE_FOLDER);
				// 文件夹不存在，重新创建
				if (!fileDir.exists()) {
					fileDir.mkdirs();
				}
				f.createNewFile();

				fos = new FileOutputStream(FileUtil.CACHE_FOLDER + fileName);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null)
					fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Checks memory first, then the MD5-named file; a disk hit is decoded and added to memory.
	 * Null here makes loadDrawable download.
	 */
	private Bitmap getBitmap(String url){
		if(url == null){
			return null;
		}
		Bitmap bmp = null;
		// 先从内存查找
		int key = imageCache.containsKey(url);
		if(key != -1){
			if(imageCache.get(key).get() != null){
				bmp = imageCache.get(key).get();
			}else{
				// 如果内存溢出（softReference被回收）则从二级存储查找
				String fileName = StringUtil.getMD5(url.getBytes());
				File f = new File(FileUtil.CACHE_FOLDER + fileName);
				if(f.exists()){
					bmp = ImageCacheUtil.getResizedBitmap(f.getPath(), null, null, null, 960, true);
					imageCache.put(url, new SoftReference<Bitmap>(bmp));
				}
			}
		}else{
			// 内存查找无结果,从二级存储查找
			String fileName = StringUtil.getMD5(url.getBytes());
			File f = new File(FileUtil.CACHE_FOLDER + fileName);
			if(f.exists()){
				bmp = ImageCacheUtil.getResizedBitmap(f.getPath(), null, null, null, 960, true);
				imageCache.put(url, new SoftReference<Bitmap>(bmp));
			}
		}
		return bmp;
	}
	
	/**
	 * imageLoaded receives the bitmap and the pos that were given to loadDrawable.
	 */
	public interface ImageCallback {

		public void loadFail();

		public void imageLoaded(Bitmap bitmap, int pos);
	}
}
