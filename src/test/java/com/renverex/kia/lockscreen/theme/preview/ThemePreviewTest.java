/*
 * Tests ThemePreview: the two options extra_show_info and extra_use_picture, stored as "true" or
 * "false" strings and mirrored by checkboxes and preview images. It checks the default wallpaper
 * written in the background behind a loading dialog, and the reset button. It also checks the
 * buttons that call the launcher's lock-screen service or start other apps: set as lock theme,
 * share, delete and inventory. Phone.startPreview sets the preview up fully, while
 * create().start() leaves it before the service connects.
 */
package com.renverex.kia.lockscreen.theme.preview;

import static com.renverex.kia.lockscreen.theme.preview.Phone.pref;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;

import com.renverex.kia.lockscreen.launcher.LauncherStandIn;
import com.renverex.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemePreviewTest {
	/**
	 * The app's own package, which also serves as the theme name sent to the launcher and as the
	 * package a delete uninstalls.
	 */
	private static final String PKG = "com.renverex.kia.lockscreen.theme.preview";

	private LauncherStandIn launcher;

	@Before
	public void setUp() throws Exception {
		Phone.reset();
		launcher = LauncherStandIn.install(RuntimeEnvironment.getApplication());
	}

	@Test
	public void opensWithOptionsOnAndTheDefaultWallpaperLoadedBehindTheLoadingDialog() {
		List<Runnable> background = new ArrayList<>();
		// Replaces the inline executor set by Phone.reset with a list, so the state before the
		// wallpaper task runs can be checked.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		ThemePreview preview = Phone.startPreview().get();

		assertEquals("true", pref("extra_show_info"));
		assertEquals("true", pref("extra_use_picture"));
		assertTrue(((CheckBox) preview.findViewById(R.id.check_show_info)).isChecked());
		assertTrue(((CheckBox) preview.findViewById(R.id.check_use_picture)).isChecked());
		File wallpaper = new File(SelectWallpaperActivity.getWallpaperPath(preview));
		assertTrue(preview.loadingDialog.isShowing());
		assertFalse(wallpaper.exists());

		// Running the held tasks and then idling the main looper delivers their results, which
		// close the dialog and show the 480-wide wallpaper.
		background.forEach(Runnable::run);
		ShadowLooper.idleMainLooper();
		assertFalse(preview.loadingDialog.isShowing());
		assertTrue(wallpaper.exists());
		assertEquals(480, Phone.width(preview.findViewById(R.id.iv_preview_back)));
		assertEquals(View.VISIBLE, preview.findViewById(R.id.iv_preview_time).getVisibility());
		assertEquals(View.VISIBLE, preview.findViewById(R.id.iv_preview_pic_overlay).getVisibility());
		// With no photo stored, the picture view stays GONE and the placeholder text shows in its
		// place.
		assertEquals(View.GONE, preview.findViewById(R.id.iv_preview_pic).getVisibility());
		assertEquals(View.VISIBLE, preview.findViewById(R.id.txt_preview).getVisibility());
	}

	@Test
	public void opensWithTheStoredOptionsAndThePhoto() throws Exception {
		Utils.putStringPref(RuntimeEnvironment.getApplication(), "extra_show_info", "false", null);
		// The photo is written before the preview starts, so the preview reads it at creation.
		Phone.picture("kia_img/themephotopicture.png", 40, 30, Color.RED);
		ThemePreview preview = Phone.startPreview().get();

		assertFalse(((CheckBox) preview.findViewById(R.id.check_show_info)).isChecked());
		assertEquals(View.GONE, preview.findViewById(R.id.iv_preview_time).getVisibility());
		assertEquals(View.VISIBLE, preview.findViewById(R.id.iv_preview_pic).getVisibility());
		assertEquals(40, Phone.width(preview.findViewById(R.id.iv_preview_pic)));
		assertEquals(View.GONE, preview.findViewById(R.id.txt_preview).getVisibility());
	}

	@Test
	public void showInfoRowAndCheckboxSaveTheOptionAndShowOrHideTheTime() {
		ThemePreview preview = Phone.startPreview().get();

		// Clicking the whole row toggles the option, just as clicking the checkbox does below.
		preview.findViewById(R.id.touch_layout_preview_show_info).performClick();
		assertEquals("false", pref("extra_show_info"));
		assertFalse(((CheckBox) preview.findViewById(R.id.check_show_info)).isChecked());
		assertEquals(View.GONE, preview.findViewById(R.id.iv_preview_time).getVisibility());

		preview.findViewById(R.id.check_show_info).performClick();
		assertEquals("true", pref("extra_show_info"));
		assertEquals(View.VISIBLE, preview.findViewById(R.id.iv_preview_time).getVisibility());
	}

	@Test
	public void usePictureRowAndCheckboxSaveTheOptionAndEnableTheChangePictureRow() {
		ThemePreview preview = Phone.startPreview().get();

		preview.findViewById(R.id.touch_layout_preview_use_picture).performClick();
		assertEquals("false", pref("extra_use_picture"));
		// With use_picture off, the change-picture row, its text and its icon are disabled, and
		// the overlay and prompt are hidden.
		assertFalse(preview.findViewById(R.id.touch_layout_preview_change_picture).isEnabled());
		assertFalse(preview.findViewById(R.id.tv_change_picture).isEnabled());
		assertFalse(preview.findViewById(R.id.iv_change_picture).isEnabled());
		assertEquals(View.GONE, preview.findViewById(R.id.iv_preview_pic_overlay).getVisibility());
		assertEquals(View.GONE, preview.findViewById(R.id.txt_preview).getVisibility());

		preview.findViewById(R.id.check_use_picture).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("true", pref("extra_use_picture"));
		assertTrue(preview.findViewById(R.id.touch_layout_preview_change_picture).isEnabled());
		assertTrue(preview.findViewById(R.id.iv_change_picture).isEnabled());
		assertEquals(View.VISIBLE, preview.findViewById(R.id.iv_preview_pic_overlay).getVisibility());
		assertEquals(View.VISIBLE, preview.findViewById(R.id.txt_preview).getVisibility());
	}

	@Test
	public void resetTurnsBothOptionsOnAndPutsTheDefaultPicturesBack() throws Exception {
		Utils.putStringPref(RuntimeEnvironment.getApplication(), "extra_show_info", "false", null);
		Utils.putStringPref(RuntimeEnvironment.getApplication(), "extra_use_picture", "false", null);
		File photo = Phone.picture("kia_img/themephotopicture.png", 40, 30, Color.RED);
		ThemePreview preview = Phone.startPreview().get();
		// This 20-wide file is written after the start; after reset it still exists, the preview
		// shows the 480-wide default and the stored photo is deleted.
		File wallpaper = Phone.picture("kia_img/" + PKG + ".wallpaper.png", 20, 20, Color.GREEN);

		preview.findViewById(R.id.btn_init).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("true", pref("extra_show_info"));
		assertEquals("true", pref("extra_use_picture"));
		assertTrue(((CheckBox) preview.findViewById(R.id.check_show_info)).isChecked());
		assertTrue(((CheckBox) preview.findViewById(R.id.check_use_picture)).isChecked());
		assertFalse(photo.exists());
		assertEquals(480, Phone.width(preview.findViewById(R.id.iv_preview_back)));
		assertTrue(wallpaper.exists());
		assertEquals(preview.getString(R.string.alert_init), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void setAsLockThemeTellsTheServiceOnceItIsBound() {
		// Without resume the service is not yet connected, so the click does nothing and the
		// activity stays open.
		ThemePreview preview = Robolectric.buildActivity(ThemePreview.class).create().start().get();
		preview.findViewById(R.id.btn_setlock_theme).performClick();
		assertFalse(preview.isFinishing());

		preview = Phone.startPreview().get();
		preview.findViewById(R.id.btn_setlock_theme).performClick();
		// Title, text and sound flag are the three showLockScreen arguments, here PKG, PKG and
		// true, followed by RESULT_OK and finishing.
		assertEquals(PKG, launcher.lastTitle);
		assertEquals(PKG, launcher.lastText);
		assertTrue(launcher.lastSound);
		assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
		assertTrue(preview.isFinishing());
	}

	@Test
	public void shareOffersTheStoreLinkAsText() {
		ThemePreview preview = Phone.startPreview().get();
		preview.findViewById(R.id.btn_perview_share).performClick();

		// The share button wraps a text ACTION_SEND in a chooser; its link is the https store
		// page, unlike the market: and http links used for the launcher.
		Intent chooser = shadowOf(preview).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("https://play.google.com/store/apps/details?id=" + PKG, send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void deletingTheCurrentThemeAsksFirst() {
		// Setting lockText to this package makes the preview see its own theme as the current one.
		launcher.lockText = PKG;
		ThemePreview preview = Phone.startPreview().get();

		preview.findViewById(R.id.btn_perview_del).performClick();
		// BUTTON_POSITIVE dismisses the question without uninstalling; BUTTON_NEGATIVE, clicked
		// below, is the one that deletes.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(preview).getNextStartedActivityForResult());

		preview.findViewById(R.id.btn_perview_del).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		ShadowActivity.IntentForResult delete = shadowOf(preview).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_DELETE, delete.intent.getAction());
		assertEquals("package:" + PKG, delete.intent.getDataString());
		assertEquals(20000, delete.requestCode);
		// lastText still null shows that confirming the delete of the current theme sends nothing
		// to the launcher first.
		assertNull(launcher.lastText);
	}

	@Test
	public void deletingAnotherThemeUninstallsAtOnceAndGivesTheThemeBackAfter() {
		launcher.lockText = PKG;
		// EXTRA_THEME_PACKAGE_NAME names the previewed theme; a package other than the current PKG
		// takes the path that asks no question.
		Intent intent = new Intent().putExtra("EXTRA_THEME_PACKAGE_NAME", "another.theme");
		ThemePreview preview = Robolectric.buildActivity(ThemePreview.class, intent).setup().get();

		preview.findViewById(R.id.btn_perview_del).performClick();
		ShadowActivity.IntentForResult delete = shadowOf(preview).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_DELETE, delete.intent.getAction());
		assertEquals(20000, delete.requestCode);
		// Before the uninstall starts, showLockScreen is called with PKG as title, null text and
		// false.
		assertEquals(PKG, launcher.lastTitle);
		assertNull(launcher.lastText);
		assertFalse(launcher.lastSound);

		// When the uninstall returns, even cancelled, the preview sends PKG as the text, giving
		// the current theme back.
		shadowOf(preview).receiveResult(delete.intent, Activity.RESULT_CANCELED, null);
		assertEquals(PKG, launcher.lastText);
		assertFalse(launcher.lastSound);

		// Before the service connects, the uninstall goes ahead all the same.
		preview = Robolectric.buildActivity(ThemePreview.class, intent).create().start().get();
		preview.findViewById(R.id.btn_perview_del).performClick();
		delete = shadowOf(preview).getNextStartedActivityForResult();
		shadowOf(preview).receiveResult(delete.intent, Activity.RESULT_CANCELED, null);
		assertEquals(20000, delete.requestCode);
	}

	@Test
	public void inventoryOpensTheLaunchersInvenActivityOrItsStorePage() {
		ThemePreview preview = Phone.startPreview().get();
		// With the launcher's activity present, the inventory button starts its InvenActivity and
		// the preview finishes.
		preview.findViewById(R.id.menu_inven).performClick();
		assertEquals("com.renverex.kia.lockscreen.launcher.InvenActivity",
				shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
		assertTrue(preview.isFinishing());

		// Removing the launcher's MainActivity makes the preview treat the launcher as absent, so
		// the same button falls back to the market: link.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.removeActivity(new android.content.ComponentName(LauncherStandIn.PACKAGE, LauncherStandIn.PACKAGE + ".MainActivity"));
		preview = Robolectric.buildActivity(ThemePreview.class).setup().get();
		preview.findViewById(R.id.menu_inven).performClick();
		assertEquals("market://details?id=com.renverex.kia.lockscreen.launcher",
				shadowOf(preview).getNextStartedActivity().getDataString());
		assertTrue(preview.isFinishing());

		// With only a browser able to answer, the button falls back to the http store page, as
		// MainActivity's download does.
		Phone.browserButNoStoreApp();
		preview = Robolectric.buildActivity(ThemePreview.class).setup().get();
		preview.findViewById(R.id.menu_inven).performClick();
		assertEquals("http://play.google.com/store/apps/details?id=com.renverex.kia.lockscreen.launcher",
				shadowOf(preview).getNextStartedActivity().getDataString());
	}
}
