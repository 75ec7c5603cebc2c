/*
 * Hosts two child pages in one container and switches between them with two tab rows, each with an
 * underline view. Pages are created on first use, tagged, and swapped with hide and show, so each
 * keeps its state while hidden. onCreateView looks up existing pages by tag so that recreating the
 * view does not add duplicates, and it opens on the examine page.
 */
package com.norvazo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norvazo.R;

public class Administration extends Fragment implements OnClickListener {

	LinearLayout ll_Examine;
	View examineBottom;
	LinearLayout ll_Phone;
	View phoneBottom;
	/**
	 * Re-resolved by tag on every onCreateView, so these may point to instances restored by the
	 * FragmentManager rather than ones created here.
	 */
	Administration_PhoneFragment phoneFragment;
	Administration_XingZhengShengPi shengPiFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View administration = inflater.inflate(R.layout.fragment_administration,null);
		ll_Examine = (LinearLayout) administration
				.findViewById(R.id.administration_examine);
		ll_Examine.setOnClickListener(this);
		examineBottom = administration
				.findViewById(R.id.administration_checkadministrationBottom);
		ll_Phone = (LinearLayout) administration
				.findViewById(R.id.administration_phone);
		ll_Phone.setOnClickListener(this);
		phoneBottom = administration
				.findViewById(R.id.administration_hotDiscussionBottom);
		FragmentManager fragmentManager = getFragmentManager();
		// 视图重建（如旋转）时，活动的FragmentManager仍保有各页：按tag取回，初始页只添加一次
		shengPiFragment = (Administration_XingZhengShengPi) fragmentManager.findFragmentByTag("administration_examine");
		phoneFragment = (Administration_PhoneFragment) fragmentManager.findFragmentByTag("administration_phone");
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		if (shengPiFragment == null) {
			shengPiFragment = new Administration_XingZhengShengPi();
			fragmentTransaction.add(R.id.administration_fragments, shengPiFragment, "administration_examine");
		}
		// 恢复的页会重新显示：只留初始页可见
		if (phoneFragment != null)
			fragmentTransaction.hide(phoneFragment);
		// 设置初始界面
		examineBottom.setVisibility(View.VISIBLE);
		// commitAllowingStateLoss lets the commit run even after the activity has saved its state,
		// at the risk of this change being missing after a restore.
		fragmentTransaction.commitAllowingStateLoss();
		return administration;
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

		// Each click opens its own transaction; adding a page on first use and hiding the other
		// happen in the same commit, so the switch applies as one step.
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		switch (v.getId()) {
		case R.id.administration_examine:
			// The page is normally already set by onCreateView; this null check still lets a click
			// create it on its own.
			if (shengPiFragment == null) {
				shengPiFragment = new Administration_XingZhengShengPi();
				fragmentTransaction.add(R.id.administration_fragments,
						shengPiFragment, "administration_examine");
			}
			if (phoneFragment != null)
				fragmentTransaction.hide(phoneFragment);
			// Showing a page that is already visible changes nothing, so clicking the current tab
			// again only recommits the same state.
			fragmentTransaction.show(shengPiFragment);
			fragmentTransaction.commitAllowingStateLoss();
			examineBottom.setVisibility(View.VISIBLE);
			// INVISIBLE, unlike GONE, keeps the underline's space, so the tab row does not shift
			// when the selection changes.
			phoneBottom.setVisibility(View.INVISIBLE);

			break;
		case R.id.administration_phone:
			if (phoneFragment == null) {
				phoneFragment = new Administration_PhoneFragment();
				fragmentTransaction.add(R.id.administration_fragments,
						phoneFragment, "administration_phone");
			}
			if (shengPiFragment != null)
				fragmentTransaction.hide(shengPiFragment);
			fragmentTransaction.show(phoneFragment);
			fragmentTransaction.commitAllowingStateLoss();
			// The underlines are always set as a pair, leaving exactly one visible, the one under
			// the page just shown.
			examineBottom.setVisibility(View.INVISIBLE);
			phoneBottom.setVisibility(View.VISIBLE);

			break;
		}

	}
}
