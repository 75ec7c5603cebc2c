// Small working replacement for the SlidingMenu library's view, which no registry serves:
// a menu (behind) view under a content (above) view that slides aside to show it.
package com.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	private View mBehind;
	private View mAbove;
	private boolean mMenuShowing;
	private int mBehindOffset;
	private int mTouchModeAbove;
	private int mShadowWidth;
	private int mShadowDrawable;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setMenu(View behind) {
		if (mBehind != null) {
			removeView(mBehind);
		}
		mBehind = behind;
		addView(behind, 0);
		behind.setVisibility(mMenuShowing ? VISIBLE : INVISIBLE);
	}

	public void setContent(View above) {
		if (mAbove != null) {
			removeView(mAbove);
		}
		mAbove = above;
		addView(above);
	}

	public boolean isMenuShowing() {
		return mMenuShowing;
	}

	/**
	 * Switches at once, unlike the library's toggle, which animates the slide.
	 */
	public void toggle() {
		mMenuShowing = !mMenuShowing;
		if (mBehind != null) {
			mBehind.setVisibility(mMenuShowing ? VISIBLE : INVISIBLE);
		}
		if (mAbove != null) {
			// The content is shifted right by the width less the offset, with no scroll animation.
			mAbove.setTranslationX(mMenuShowing ? getWidth() - mBehindOffset : 0);
		}
	}

	public void setBehindOffset(int offset) {
		mBehindOffset = offset;
	}

	/**
	 * Only stored; unlike the library, the touch mode never decides which gestures open the menu.
	 */
	public void setTouchModeAbove(int mode) {
		mTouchModeAbove = mode;
	}

	public void setShadowWidth(int width) {
		// Only stored; unlike the library, no shadow is ever drawn beside the content.
		mShadowWidth = width;
	}

	public void setShadowDrawable(int resId) {
		mShadowDrawable = resId;
	}
}
