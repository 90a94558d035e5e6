/*
 * Tests the choice MainActivity makes on start. When LauncherStandIn.install has put the launcher
 * on the phone, it starts ThemePreview and finishes. Otherwise it shows a dialog with a centred
 * message asking to download the launcher. That dialog's positive button only finishes, and its
 * negative button opens the launcher's market: store page, or the http store page when no store
 * app answers.
 */
package com.renverex.kia.lockscreen.theme.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.Gravity;
import android.widget.TextView;

import com.renverex.kia.lockscreen.launcher.LauncherStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void withTheLauncherItOpensThePreviewAndFinishes() throws Exception {
		// The launcher must be installed before setupActivity, because the activity has already
		// started ThemePreview by the time setup returns.
		LauncherStandIn.install(RuntimeEnvironment.getApplication());
		MainActivity main = Robolectric.setupActivity(MainActivity.class);

		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(ThemePreview.class.getName(), next.getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	@Test
	public void withoutTheLauncherItAsksToDownloadItAndCancelFinishes() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();

		ShadowAlertDialog shown = shadowOf(dialog);
		assertEquals(main.getString(R.string.default_title), shown.getTitle());
		assertEquals(main.getString(R.string.ask_download), shown.getMessage());
		TextView message = dialog.findViewById(android.R.id.message);
		assertEquals(Gravity.CENTER, message.getGravity());

		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// An AlertDialog delivers button clicks through a main-looper message, so the looper is
		// idled before finishing is checked.
		ShadowLooper.idleMainLooper();
		assertTrue(main.isFinishing());
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	private static MainActivity pressDownload() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// BUTTON_NEGATIVE is the download button here; the positive one only finishes, as the test
		// above shows.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		return main;
	}

	@Test
	public void downloadOpensTheLaunchersStorePage() {
		MainActivity main = pressDownload();

		assertEquals("market://details?id=com.renverex.kia.lockscreen.launcher",
				shadowOf(main).getNextStartedActivity().getDataString());
		assertTrue(main.isFinishing());
	}

	@Test
	public void downloadFallsBackToTheWebPageWhereNoStoreAppAnswers() throws Exception {
		// Turns on activity checking so the market: intent finds no handler and only the http
		// browser can answer.
		Phone.browserButNoStoreApp();
		MainActivity main = pressDownload();

		assertEquals("http://play.google.com/store/apps/details?id=com.renverex.kia.lockscreen.launcher",
				shadowOf(main).getNextStartedActivity().getDataString());
		assertTrue(main.isFinishing());
	}
}
