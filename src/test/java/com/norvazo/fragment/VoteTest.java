/*
 * Drives the vote flow through the real screens under Robolectric: sign in, open the activity menu
 * row, pick the first theme, narrow its items by search, open one item's detail and vote twice.
 * The first vote must raise the shown count by one. The second must be refused with a toast and
 * leave the count unchanged. After the theme screen is restarted, its grid must show the raised
 * count too.
 */
package com.norvazo.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvazo.AppTest;
import com.norvazo.R;
import com.norvazo.activity.ItemDetailActivity;
import com.norvazo.activity.MainActivity;
import com.norvazo.activity.ThemeActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** 参与投票 (job 28): themes, a theme's items and search, an item's detail and its vote. */
public class VoteTest extends AppTest {

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void voteRaisesTheCountInTheDetailAndTheList() throws Exception {
		ActivityController<MainActivity> c = startMain();
		signIn(c, "xiaoming", "123456");
		MainActivity main = c.get();
		openMenuRow(main, R.id.set_activity);
		final ListView themes = (ListView) main.findViewById(R.id.fragment_activity);
		waitUntil("the themes", () -> themes.getAdapter().getCount() > 0);
		View theme = themes.getAdapter().getView(0, null, themes);
		assertEquals("最美社区工作者评选", ((TextView) theme).getText().toString());
		theme.performClick();
		ActivityController<ThemeActivity> t = next(main, ThemeActivity.class);
		final GridView items = (GridView) t.get().findViewById(R.id.gv_themitems);
		// The theme holds two items before the search, so the search result of one proves the
		// filter ran.
		waitUntil("the items", () -> items.getAdapter().getCount() == 2);
		((EditText) t.get().findViewById(R.id.et_itemsearch)).setText("刘芳");
		t.get().findViewById(R.id.bt_itemsearch).performClick();
		// Idles the main looper so the search's posted update reaches the adapter before it is
		// counted.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, items.getAdapter().getCount());
		View cell = items.getAdapter().getView(0, null, items);
		// The cell shows counts as "N票"; stripping 票 gives the baseline, so "12票" becomes 12 and
		// the detail must later read "13票".
		final int votes = Integer.parseInt(text(cell, R.id.ItemCount).replace("票", ""));
		cell.performClick();
		// Stopping the theme screen here lets restart().resume() below run its return path, after
		// which the grid is checked.
		t.pause().stop();
		final ItemDetailActivity item = next(t.get(), ItemDetailActivity.class).get();
		assertEquals("刘芳", text(item.getWindow().getDecorView(), R.id.tv_itemdetail_name));
		final View count = item.findViewById(R.id.tv_itemdetail_count);
		item.findViewById(R.id.tv_itemdetail_vote).performClick();
		waitUntil("the vote", () -> text(count.getRootView(), R.id.tv_itemdetail_count).equals((votes + 1) + "票"));
		item.findViewById(R.id.tv_itemdetail_vote).performClick();
		// Only the toast text shows that the repeat vote was refused by the server.
		waitUntil("the refusal", () -> "您已经投过票了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals((votes + 1) + "票", ((TextView) count).getText().toString());
		item.finish();
		t.restart().resume();
		assertEquals((votes + 1) + "票", text(items.getAdapter().getView(0, null, items), R.id.ItemCount));
	}
}
