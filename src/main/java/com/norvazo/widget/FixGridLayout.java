/*
 * Lays children out on a grid of fixed-size cells, with each child centred in its cell. onMeasure
 * measures children to fit a cell, then calcSize derives the column and row counts from the screen
 * width. onLayout places children using the column count from that last measure, so it depends on
 * measure running first.
 */
package com.norvazo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.norvazo.controller.MyApplication;

public class FixGridLayout extends FrameLayout {

	private int mCellWidth = 1;
	private int mCellHeight = 1;
	private int mPadding = 1;
	private int mCloumns = 1;
	private int row = 0;
	private int cloumn = 0;
	
	public FixGridLayout(Context context) {
		super(context);		
	}
	
	public FixGridLayout(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	public FixGridLayout(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}


	public void setCellWidth(int w){
		mCellWidth = w;
		requestLayout();
	}
	
	public void setCellHeight(int h){
		mCellHeight = h;
		requestLayout();
	}
	
	public void setPadding(int p){
		mPadding = p;
		requestLayout();
	}
	
	public void setCloumns(int c){
		mCloumns = c;
		requestLayout();
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int cellWidth = mCellWidth;
		int cellHeight = mCellHeight;

		int x = 0;
		int y = 0;
		
		int i = 0;
		int count = getChildCount();
		for(int j=0;j<count;j++){
			View childView = getChildAt(j);
			
			int w = childView.getMeasuredWidth();
			int h = childView.getMeasuredHeight();
			// Centres the child in its cell. With cell width 100, padding 5 and child width 80,
			// the first child's left is 5 + 0 + 10 = 15, and the next cell starts at x = 105.
			int childl = mPadding + x + (cellWidth - w)/2;
			int childt = mPadding + y + (cellHeight - h)/2;
			childView.layout(childl, childt, childl+w, childt+h);
			if(i>=cloumn-1){
				i = 0;
				x = 0;
				y += mPadding + cellHeight;
				
				
			}else{
				i++;
				x += mPadding + cellWidth;
			}
		}
	}

	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The cell size less padding on both sides is the most space a child may take.
		int cellWidthSpec = MeasureSpec.makeMeasureSpec(mCellWidth-mPadding*2, MeasureSpec.AT_MOST);
		int cellHeightSpec = MeasureSpec.makeMeasureSpec(mCellHeight-mPadding*2, MeasureSpec.AT_MOST);
		
		int count = getChildCount();
		for(int i = 0; i < count; i++){
			View childView = getChildAt(i);
			childView.measure(cellWidthSpec, cellHeightSpec);
		}
		calcSize();
		setMeasuredDimension(resolveSize((mCellWidth+mPadding)*cloumn, widthMeasureSpec), resolveSize((mCellHeight+mPadding)*row, heightMeasureSpec));
	}


	private void calcSize(){
		int count = getChildCount();
		
		if(count == 0){
			row = 0;
			cloumn = 0;
		}else{
			// 480 pixels is used when no application instance exists.
			int width = 480;
			if(MyApplication.getInstance()!=null){
				width = MyApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
			}
			int cellsWidth = mCellWidth*count;
			// If the cells don't all fit in one row, the column count is as many as fit. Width
			// 480, cell 100 and 7 children give 4 columns and ceil(7/4) = 2 rows.
			if(cellsWidth>width){
				
				cloumn = width/mCellWidth;
				row = (int) Math.ceil((double)count/(double)cloumn);
				
			}else{
				cloumn = count;
				row = 1;
				
			}
		}
	}
}
