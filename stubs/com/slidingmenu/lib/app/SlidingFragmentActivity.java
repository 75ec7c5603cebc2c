// Small working replacement for the SlidingMenu library's activity base, which no registry
// serves: a support-v4 FragmentActivity whose content and menu layouts go into one SlidingMenu,
// so findViewById finds views of both.
package com.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {
	private SlidingMenu mSlidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSlidingMenu = new SlidingMenu(this);
		super.setContentView(mSlidingMenu);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Unlike the library, nothing checks that setBehindContentView was also called during
		// creation; without it the menu is simply empty.
		mSlidingMenu.setContent(getLayoutInflater().inflate(layoutResID, mSlidingMenu, false));
	}

	public void setBehindContentView(int layoutResID) {
		mSlidingMenu.setMenu(getLayoutInflater().inflate(layoutResID, mSlidingMenu, false));
	}

	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	/**
	 * Toggles instantly through the stub menu, with no slide animation as in the library.
	 */
	public void toggle() {
		mSlidingMenu.toggle();
	}
}
