/*
 * Draws a copy of the current group's header over the top of an ExpandableListView. The caller
 * must call configureHeaderView with the first visible flat position. That method maps the
 * position to a group, asks the adapter to configure the cached header view, and lays it out at
 * full width. dispatchDraw then paints it after the children.
 */
package com.norvazo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 分组列表：当前分组的标题固定在顶部
 */
public class PinnedHeaderExpListView extends ExpandableListView {

	public interface PinnedHeaderAdapter {
		void configurePinnedHeader(View header, int groupPosition, int alpha);
	}

	private View mHeaderView;
	private boolean mHeaderVisible;

	public PinnedHeaderExpListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 按第一个可见行找到它所在的分组，把该分组的标题固定在顶部 */
	public void configureHeaderView(int firstVisibleItem) {
		ExpandableListAdapter adapter = getExpandableListAdapter();
		long packed = getExpandableListPosition(firstVisibleItem);
		int group = getPackedPositionGroup(packed);
		mHeaderVisible = adapter instanceof PinnedHeaderAdapter && group >= 0
				&& getPackedPositionType(packed) != PACKED_POSITION_TYPE_NULL;
		if (!mHeaderVisible) {
			invalidate();
			return;
		}
		if (mHeaderView == null) {
			// The header view is created once, from the first group seen, and then reused, so
			// configurePinnedHeader must restyle it for every other group.
			mHeaderView = adapter.getGroupView(group, isGroupExpanded(group), null, this);
		}
		((PinnedHeaderAdapter) adapter).configurePinnedHeader(mHeaderView, group, 255);
		mHeaderView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeaderView.layout(0, 0, getWidth(), mHeaderView.getMeasuredHeight());
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderVisible && mHeaderView != null) {
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}
}
