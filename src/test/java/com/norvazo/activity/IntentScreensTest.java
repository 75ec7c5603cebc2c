/*
 * Checks two screens opened from outside the home page. The download is expected to run to
 * completion, fill its progress bar, save the apk in the files directory and start the package
 * installer, and the app then kills its process and exits. The consultation screen only needs its
 * title and a working back button.
 */
package com.norvazo.activity;

import static com.norvazo.activity.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ProgressBar;

import com.norvazo.AppTest;
import com.norvazo.R;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The screens other apps start by an intent: Download (job 29) and OnLineActivity (job 30). */
public class IntentScreensTest extends AppTest {

	@Test
	public void downloadFetchesTheApkWithProgressAndHandsItToTheInstaller() throws Exception {
		// Built before setup, so the activity can still be inspected after the refused exit ends
		// the action.
		final ActivityController<Download> controller = Robolectric.buildActivity(Download.class, new Intent());
		final Download download = controller.get();
		assertTrue(MainActivityTest.exits(() -> {
			controller.setup();
			// The condition never holds, so this keeps waiting until the refused exit interrupts
			// the action.
			waitUntil("the download", () -> false);
			return null;
		}));
		assertEquals("下载", text(download, R.id.common_title));
		ProgressBar progress = (ProgressBar) download.findViewById(R.id.pbDownload);
		assertTrue(progress.getMax() > 0);
		assertEquals(progress.getMax(), progress.getProgress());
		assertEquals("100%", text(download, R.id.txtShow));
		// The progress maximum equals the saved file's length, so progress counts bytes.
		assertEquals(progress.getMax(), new File(download.getFilesDir(), "ShiMingTong.apk").length());
		Intent install = shadowOf(download).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(download.getFilesDir() + "/ShiMingTong.apk", install.getData().getPath());
	}

	@Test
	public void onlineConsultationShowsItsTitleAndBackCloses() throws Exception {
		OnLineActivity online = Robolectric.buildActivity(OnLineActivity.class, new Intent()).setup().get();
		assertEquals("在线咨询", text(online, R.id.common_title));
		online.findViewById(R.id.common_back).performClick();
		assertTrue(online.isFinishing());
	}
}
