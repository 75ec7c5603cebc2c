/*
 * A ListView whose rows scroll sideways together with a head view. Touches go first to a
 * GestureDetector. Once a move runs more across than down, mScrolling latches for the rest of that
 * touch. From then on, the second child of the head and of every visible row is moved to one
 * offset, clamped between 0 and the head content's overflow. mListHead must be set by the caller
 * before any sideways scroll can happen.
 */
package com.norvazo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * 可以左右滑动的列表：表头和每一行的第二个子 View 一起水平滚动
 */
public class HVListView extends ListView {
	/** 表头，它的第二个子 View 是可滚动部分 */
	public LinearLayout mListHead;
	private GestureDetector mGesture;
	private boolean mScrolling;

	public HVListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Mostly vertical moves fall through to normal list scrolling; once latched, even
				// a vertical move keeps scrolling sideways by its x distance.
				if (!mScrolling && Math.abs(distanceX) <= Math.abs(distanceY)) {
					return false;
				}
				mScrolling = true;
				scrollRows((int) distanceX);
				return true;
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return mGesture.onTouchEvent(ev) || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mScrolling = false;
		}
		boolean handled = mGesture.onTouchEvent(ev);
		return mScrolling ? handled : super.onTouchEvent(ev);
	}

	/** 表头当前的水平偏移，复用的行按它对齐 */
	public int getHeadScrollX() {
		return mListHead == null ? 0 : mListHead.getChildAt(1).getScrollX();
	}

	private void scrollRows(int dx) {
		if (mListHead == null) {
			return;
		}
		View head = mListHead.getChildAt(1);
		int maxX = 0;
		if (head instanceof ViewGroup && ((ViewGroup) head).getChildCount() > 0) {
			maxX = Math.max(0, ((ViewGroup) head).getChildAt(0).getWidth() - head.getWidth());
		}
		// With head content 800 px wide in a 300 px head, maxX is 500, so the offset stays between
		// 0 and 500.
		int x = Math.max(0, Math.min(maxX, head.getScrollX() + dx));
		head.scrollTo(x, 0);
		for (int i = 0; i < getChildCount(); i++) {
			View row = getChildAt(i);
			if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 1) {
				((ViewGroup) row).getChildAt(1).scrollTo(x, 0);
			}
		}
	}
}
