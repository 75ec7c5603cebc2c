/*
 * Feeds a PinnedHeaderExpListView with groups titled from titles and children from the arrayLists
 * entry at the same index, so the two arrays must be index-aligned. A group row shows its title
 * underlined through HTML, with an arrow drawable: down when expanded, right when collapsed. As
 * the list's scroll listener, it asks the list to reconfigure its pinned header on each scroll.
 * The list then calls configurePinnedHeader, which styles the floating header the same way as a
 * group row and reads expanded state from expListView.
 */
package com.norvazo.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvazo.R;
import com.norvazo.model.CommenModel;
import com.norvazo.widget.PinnedHeaderExpListView;

import java.util.ArrayList;

public class QinlianfabuExpandableListViewAdapter extends BaseExpandableListAdapter implements PinnedHeaderExpListView.PinnedHeaderAdapter,
		AbsListView.OnScrollListener {

	private LayoutInflater li;
	private String[] titles;
	/**
	 * One child list per group; getChildrenCount and getChildView index it by group position, so
	 * each entry must be non-null.
	 */
	private ArrayList<CommenModel>[] arrayLists;
	private Activity activity;
	private Animation animation;
	private int mPinnedHeaderBackgroundColor;
	private int mPinnedHeaderTextColor;
	/**
	 * Needed by configurePinnedHeader, whose callback receives no isExpanded flag, to ask whether
	 * a group is open.
	 */
	private PinnedHeaderExpListView expListView;

	public QinlianfabuExpandableListViewAdapter(String titles[],ArrayList<CommenModel> arrayLists[], Activity activity,PinnedHeaderExpListView expListView) {
		this.li = LayoutInflater.from(activity);
		this.titles = titles;
		this.arrayLists = arrayLists;
		this.activity = activity;
		this.animation = AnimationUtils.loadAnimation(activity, R.anim.arrow_roate);
		
		// 默认背景为白色，文字为黑色
		mPinnedHeaderBackgroundColor = activity.getResources().getColor(android.R.color.white);
		mPinnedHeaderTextColor = activity.getResources().getColor(android.R.color.black);

		this.expListView = expListView;
	}

	public class GroupViewHolder {
		TextView text;
		ImageView arrow;
	}

	public class ChildViewHolder {
		TextView text;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {

		// A fresh view is inflated on every call and convertView is ignored; passing parent with
		// attachToRoot false gives it the parent's layout params without adding it.
		TextView textView = (TextView) li.inflate(R.layout.groupchild, parent, false);
		textView.setText(arrayLists[groupPosition].get(childPosition).getTitle());
		return textView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return arrayLists[groupPosition].size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		return titles.length;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		
		TextView textView = (TextView) li.inflate(R.layout.header, parent, false);
		// The title is wrapped in <u> and parsed as HTML to underline it, so any markup characters
		// inside a title are parsed as well.
		textView.setText(Html.fromHtml("<u>" + titles[groupPosition] + "</u>"));
		// The arrow sits in the end drawable slot; configurePinnedHeader repeats this choice and
		// must stay in step with it, or the pinned header and the row would disagree.
		if (isExpanded) {
			textView.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.getResources().getDrawable(R.drawable.arrow_down), null);
		} else {
			textView.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.getResources().getDrawable(R.drawable.arrow_right), null);
		}
		return textView;
	}

	@Override
	public boolean hasStableIds() {

		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		return true;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		// Acts only when the scrolled view is a PinnedHeaderExpListView; other lists are left
		// alone.
		if (view instanceof PinnedHeaderExpListView) {
			((PinnedHeaderExpListView) view).configureHeaderView(firstVisibleItem);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void configurePinnedHeader(View v, int position, int alpha) {

		// The cast assumes the pinned header view is a TextView, like the header layout.
		TextView textView = (TextView) v;
		
		// position is used as a group index both here and for titles; alpha is not applied.
		if (expListView.isGroupExpanded(position)) {
			textView.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.getResources().getDrawable(R.drawable.arrow_down), null);
		} else {
			textView.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.getResources().getDrawable(R.drawable.arrow_right), null);
		}
		
		textView.setText(Html.fromHtml("<u>" + titles[position] + "</u>"));
	}
	
}
