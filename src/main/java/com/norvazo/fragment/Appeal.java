/*
 * Hosts three child pages in the appeal_fragments container and switches among them by hiding and
 * showing them in one transaction per tap. The tapped tab's bottom bar is made visible and the
 * other two are made invisible. The first page is added when the view is created; the other two
 * are created and added under their tags on first use and then kept. changeFragment does the same
 * switch as tapping the second tab, so it works only after onCreateView has set the views and the
 * first page.
 */
package com.norvazo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norvazo.R;

/**
 * 舆情发布
 * 
 * Discription :包括最新舆情发布，我的舆情发布及论坛
 */
public class Appeal extends Fragment implements View.OnClickListener{

	/**
	 * Tabs and their bottom bars; exactly one bar is VISIBLE after each switch, and INVISIBLE
	 * keeps the space of the other two in the layout.
	 */
	LinearLayout ll_NewAppeal; // 最新舆情发布
	View newAppealBottom; // 最新舆情发布底部横条
	LinearLayout ll_CheckAppeal; // 我的舆情发布
	View checkAppealBottom; // 我的舆情发布底部横条
	LinearLayout ll_HotDiscussion;//热点话题
	View hotDiscussionBottom;// 热点话题底部横条

	/**
	 * Stay null until first added or found by tag, which is why the second and third pages are
	 * checked before hide.
	 */
	private Fragment newAppealFragment;// 最新舆论发布FRAGMENT
	private Fragment checkAppealFragmetn;// 我的舆论发布FRAGMENT
	private Fragment hotDiscussionFragment;// 热点话题FRAGMENT

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View appeal = inflater.inflate(R.layout.fragment_appeal, null);
		ll_NewAppeal = (LinearLayout) appeal.findViewById(R.id.appeal_newAppeal);
		ll_NewAppeal.setOnClickListener(this);
		newAppealBottom = appeal.findViewById(R.id.appeal_newAppealBottom);
		ll_CheckAppeal = (LinearLayout) appeal.findViewById(R.id.appeal_checkAppeal);
		ll_CheckAppeal.setOnClickListener(this);
		checkAppealBottom = appeal.findViewById(R.id.appeal_checkAppealBottom);
		ll_HotDiscussion = (LinearLayout) appeal.findViewById(R.id.appeal_hotDiscussion);
		ll_HotDiscussion.setOnClickListener(this);
		hotDiscussionBottom = appeal.findViewById(R.id.appeal_hotDiscussionBottom);

		// Only this page is added up front. It is the one page that is never null, which is why
		// onClick and changeFragment hide it without a check.
		// The pages live in the activity's manager, which restores them when the activity is
		// recreated: restored pages are found by their tags and reused, and all but this one are
		// hidden, so that no page is stacked over another.
		newAppealFragment = getFragmentManager().findFragmentByTag("appeal_newAppeal");
		checkAppealFragmetn = getFragmentManager().findFragmentByTag("appeal_checkAppeal");
		hotDiscussionFragment = getFragmentManager().findFragmentByTag("appeal_hotDiscussion");
		FragmentTransaction fragmentTransaction = getFragmentManager()
				.beginTransaction();
		if (newAppealFragment == null) {
			newAppealFragment = new Appeal_NewAppealFragment();
			fragmentTransaction.add(R.id.appeal_fragments, newAppealFragment, "appeal_newAppeal");
		}
		if (checkAppealFragmetn != null) {
			fragmentTransaction.hide(checkAppealFragmetn);
		}
		if (hotDiscussionFragment != null) {
			fragmentTransaction.hide(hotDiscussionFragment);
		}
		// commitAllowingStateLoss commits even after the activity has saved its state, at the cost
		// that such a change can be missing when that state is restored.
		fragmentTransaction.commitAllowingStateLoss();
		return appeal;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// All add, hide and show steps below join this one transaction, so the pages switch
		// together when it is committed.
		FragmentTransaction fragmentTransaction = getFragmentManager()
				.beginTransaction();
		switch (v.getId()) {
		case R.id.appeal_newAppeal:// 最新舆情信息
			if (checkAppealFragmetn != null) {
				fragmentTransaction.hide(checkAppealFragmetn);
			}
			if (hotDiscussionFragment !=null){
				fragmentTransaction.hide(hotDiscussionFragment);
			}
			fragmentTransaction.show(newAppealFragment);
			fragmentTransaction.commitAllowingStateLoss();
			// The bars are set outside the transaction, so they change at once, while the pages
			// change when the scheduled commit runs.
			newAppealBottom.setVisibility(View.VISIBLE);
			checkAppealBottom.setVisibility(View.INVISIBLE);
			hotDiscussionBottom.setVisibility(View.INVISIBLE);
			break;
		case R.id.appeal_checkAppeal:// 我的舆情发布
			// 先判空
			if (checkAppealFragmetn == null) {
				// An added page is shown by default, so the show below only matters when the page
				// already existed.
				checkAppealFragmetn = new Appeal_CheckAppealFragment();
				fragmentTransaction.add(R.id.appeal_fragments,
						checkAppealFragmetn, "appeal_checkAppeal");
			}
			fragmentTransaction.show(checkAppealFragmetn);
			if (hotDiscussionFragment !=null){
				fragmentTransaction.hide(hotDiscussionFragment);
			}
			fragmentTransaction.hide(newAppealFragment);
			fragmentTransaction.commitAllowingStateLoss();
			newAppealBottom.setVisibility(View.INVISIBLE);
			checkAppealBottom.setVisibility(View.VISIBLE);
			hotDiscussionBottom.setVisibility(View.INVISIBLE);
			break;
		case R.id.appeal_hotDiscussion:// 热点话题
			// A new page is shown as soon as it is added, so show is needed only for one added
			// earlier.
			if (hotDiscussionFragment==null){
				hotDiscussionFragment = new Appeal_HotDiscussionFragment();
				fragmentTransaction.add(R.id.appeal_fragments,
						hotDiscussionFragment, "appeal_hotDiscussion");
			}else {
				fragmentTransaction.show(hotDiscussionFragment);
			}
			if (checkAppealFragmetn != null) {
				fragmentTransaction.hide(checkAppealFragmetn);
			}
			fragmentTransaction.hide(newAppealFragment);
			fragmentTransaction.commitAllowingStateLoss();
			newAppealBottom.setVisibility(View.INVISIBLE);
			checkAppealBottom.setVisibility(View.INVISIBLE);
			hotDiscussionBottom.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Switches to the second page like a tap on its tab; it reads newAppealFragment and the bottom
	 * bars, so it must run after onCreateView.
	 */
	public void changeFragment(){
		FragmentTransaction fragmentTransaction = getFragmentManager()
				.beginTransaction();
		// 先判空
		if (checkAppealFragmetn == null) {
			checkAppealFragmetn = new Appeal_CheckAppealFragment();
			fragmentTransaction.add(R.id.appeal_fragments,
					checkAppealFragmetn, "appeal_checkAppeal");
		}
		fragmentTransaction.show(checkAppealFragmetn);
		if (hotDiscussionFragment !=null){
			fragmentTransaction.hide(hotDiscussionFragment);
		}
		fragmentTransaction.hide(newAppealFragment);
		fragmentTransaction.commitAllowingStateLoss();
		newAppealBottom.setVisibility(View.INVISIBLE);
		checkAppealBottom.setVisibility(View.VISIBLE);
		hotDiscussionBottom.setVisibility(View.INVISIBLE);
	}
}
