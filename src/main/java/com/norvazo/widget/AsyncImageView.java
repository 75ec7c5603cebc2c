/*
 * A FrameLayout wrapping one ImageView that it fills from an AsyncImageLoader by URL. The url and
 * bitmap fields are shared by the load call, its callback and recycle, so recycle frees whichever
 * bitmap the latest load produced.
 */
package com.norvazo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norvazo.util.AsyncImageLoader;

public class AsyncImageView extends FrameLayout{

	String url = null;
	Bitmap bitmap = null;
	
	ImageView view;
	
	public AsyncImageView(Context context) {
		super(context);
		view = new ImageView(context);
		this.addView(view);
		load = new AsyncImageLoader();
	}

	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		view = new ImageView(context);
		this.addView(view);
		load = new AsyncImageLoader();
	}

	public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		view = new ImageView(context);
		this.addView(view);
		load = new AsyncImageLoader();
	}
	
	public void setMyBackground(int resid){
		this.view.setBackgroundResource(resid);
	}
	public void setImageFit(){
		this.view.setScaleType(ImageView.ScaleType.FIT_XY);
	}
	private AsyncImageLoader load;
	
	/**
	 * The bitmap from the direct call is shown at once; the callback replaces it when imageLoaded
	 * runs, unless the view has been given another URL since. The return value is the direct one,
	 * not any bitmap delivered later.
	 */
	public Bitmap asyncLoadBitmapFromUrl(final String url){
		this.url = url;
		bitmap = load.loadDrawable(url, new AsyncImageLoader.ImageCallback() {
			@Override
			public void imageLoaded(Bitmap bitmap, int pos) {
				if (!url.equals(AsyncImageView.this.url)) {
					return;
				}
				AsyncImageView.this.bitmap = bitmap;
				view.setImageBitmap(AsyncImageView.this.bitmap);
			}
			
			@Override
			public void loadFail() {
			}
		}, 0);
		view.setImageBitmap(bitmap);
		return bitmap;
	}
	
	/**
	 * Clears the ImageView before recycling so it never draws a recycled bitmap. Only the bitmap
	 * from the latest load is freed.
	 */
	public void recycle(){
		this.view.setImageBitmap(null);
		if(this.bitmap != null && !this.bitmap.isRecycled()){
			this.bitmap.recycle();
			this.bitmap = null;
		}
	}
	
	public void setFitMatrix()
	{
		view.setAdjustViewBounds(true);
		DisplayMetrics metrics = this.getResources().getDisplayMetrics();
		// Adjusting bounds with a maximum width keeps the aspect ratio. On a 1080-pixel-wide
		// screen the image is at most 1040 pixels wide.
		view.setMaxWidth(metrics.widthPixels-40);
	}
	
	public void setFitXY(){
		this.view.setScaleType(ImageView.ScaleType.FIT_XY);
	}

	public ImageView getView() {
		return view;
	}

	/**
	 * Only swaps the reference: the new ImageView is not added to this layout, and the child
	 * created in the constructor stays in place.
	 */
	public void setView(ImageView view) {
		this.view = view;
	}

}
