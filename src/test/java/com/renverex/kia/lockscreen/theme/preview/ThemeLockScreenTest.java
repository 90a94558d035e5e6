/*
 * Tests ThemeLockScreen as the launcher starts it: the clock and its one-second refresh, the
 * wallpaper and the photo, and how the two stored options hide them. It drives the pattern on the
 * ThemePhotoView by dispatching touches at its controller's column and row positions. It also
 * covers long-press photo changes, closing system dialogs on focus, back, keyguard state on pause,
 * and freeing pictures on destroy. LauncherStandIn records the text the screen sends, so lockText
 * shows which action a release chose.
 */
package com.renverex.kia.lockscreen.theme.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renverex.kia.lockscreen.launcher.LauncherStandIn;
import com.renverex.kia.lockscreen.theme.surfaceview.ThemePhotoView;
import com.renverex.util.Utils;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowKeyguardManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeLockScreenTest {

	private LauncherStandIn launcher;

	@Before
	public void setUp() throws Exception {
		Phone.reset();
		// A fresh install for each test keeps lockText null until a release sends something, which
		// the drag-and-release test checks.
		launcher = LauncherStandIn.install(RuntimeEnvironment.getApplication());
	}

	/** As the launcher app starts it. */
	private static ActivityController<ThemeLockScreen> start(String securityType) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeLockScreen.class)
				.putExtra(ThemeLockScreen.EXTRA_FULL_SCREEN, true)
				.putExtra(ThemeLockScreen.EXTRA_SECURITY_TYPE, securityType);
		return Robolectric.buildActivity(ThemeLockScreen.class, intent).setup();
	}

	private static String text(ThemeLockScreen screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheClockTheWallpaperAndTheAddPhotoText() {
		// The clock is read between two timestamps, so a minute rolling over during setup still
		// matches one of them.
		Date before = new Date();
		ThemeLockScreen screen = start("0").get();
		Date after = new Date();

		SimpleDateFormat time = new SimpleDateFormat("HH:mm", Locale.US);
		SimpleDateFormat day = new SimpleDateFormat("EEEE, d MMM", Locale.US);
		assertTrue(Arrays.asList(time.format(before), time.format(after)).contains(text(screen, R.id.txt_time_info)));
		assertTrue(Arrays.asList(day.format(before), day.format(after)).contains(text(screen, R.id.txt_day_info)));
		assertTrue(Arrays.asList("Am", "pm").contains(text(screen, R.id.txt_noon)));
		((TextView) screen.findViewById(R.id.txt_time_info)).setText("");
		// With the time text cleared, idling one second shows that the clock handler reposts
		// itself and writes HH:mm again, which is five characters.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(5, text(screen, R.id.txt_time_info).length());

		// 480 is the same default-wallpaper width that ThemePreviewTest sees when no wallpaper has
		// been picked.
		assertEquals(480, Phone.width(screen.findViewById(R.id.layout_background)));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_extra_show_info).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.txt_add_photo).getVisibility());
	}

	@Test
	public void showsThePhotoAndHidesPicturesAndInfoWhenTheOptionsAreOff() throws Exception {
		// A file at this path is loaded as the photo; its 40-pixel width tells it apart from any
		// default picture.
		Phone.picture("kia_img/themephotopicture.png", 40, 30, Color.RED);
		ThemeLockScreen screen = start("0").get();
		assertEquals(40, Phone.width(screen.findViewById(R.id.iv_picture)));
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.txt_add_photo).getVisibility());

		// A new screen is started after the options are written, so they are read at its creation.
		Utils.putStringPref(screen, "extra_use_picture", "false", null);
		Utils.putStringPref(screen, "extra_show_info", "false", null);
		screen = start("0").get();
		for (int id : new int[] { R.id.iv_picture, R.id.iv_picture2, R.id.iv_picture3, R.id.txt_add_photo,
				R.id.layout_extra_show_info }) {
			assertEquals(View.INVISIBLE, screen.findViewById(id).getVisibility());
		}
	}

	/** The pattern, through the screen as a finger does it, on the positions of its layout. */
	private static class Pattern {
		final ThemeLockScreen screen;
		final ThemePhotoView view;
		final float[] columnX;
		final float[] rowY;
		final int[] origin = new int[2];

		Pattern(ThemeLockScreen screen) {
			this.screen = screen;
			view = screen.findViewById(R.id.surfaceview_lock);
			// The positions come from the view's controller, so touches land on the layout's own
			// button points whatever the screen size.
			Object controller = ReflectionHelpers.getField(view, "controller");
			columnX = ReflectionHelpers.getField(controller, "columnX");
			rowY = ReflectionHelpers.getField(controller, "rowY");
			// columnX and rowY are in view coordinates, and adding this origin turns them into the
			// window coordinates that the activity's dispatchTouchEvent expects.
			view.getLocationInWindow(origin);
		}

		void touch(int action, int column, int row) {
			MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action,
					origin[0] + columnX[column], origin[1] + rowY[row], 0);
			screen.dispatchTouchEvent(event);
			ShadowLooper.idleMainLooper();
		}

		/** Down on the start button, along the lines through the given column and row pairs. */
		void drag(int... path) {
			// Every drag starts at column 0, row 0, the start button, then moves through path as
			// column, row pairs, so path must have an even length.
			touch(MotionEvent.ACTION_DOWN, 0, 0);
			for (int i = 0; i < path.length; i += 2) {
				touch(MotionEvent.ACTION_MOVE, path[i], path[i + 1]);
			}
		}

		int pixel(int column, float row) {
			// A fresh bitmap is drawn on each call so the pixel reflects the current state; the
			// row is a float so points between grid rows can be sampled.
			Bitmap picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(picture));
			return picture.getPixel((int) columnX[column], (int) row);
		}
	}

	@Test
	public void releasingOnAPictureButtonFinishesAndSendsItsAction() {
		ActivityController<ThemeLockScreen> controller = start("0");
		Pattern pattern = new Pattern(controller.get());
		// Straight down column 0 from row 0 to row 4 and released there, which makes the launcher
		// receive "4".
		pattern.drag(0, 1, 0, 2, 0, 3, 0, 4);
		pattern.touch(MotionEvent.ACTION_UP, 0, 4);
		assertTrue(controller.get().isFinishing());
		controller.pause();
		assertEquals("4", launcher.lockText);

		controller = start("0");
		pattern = new Pattern(controller.get());
		// Down to row 2, across to column 1, then up to row 0: a path with turns, ending on the
		// button that sends "2".
		pattern.drag(0, 1, 0, 2, 1, 2, 1, 1, 1, 0);
		pattern.touch(MotionEvent.ACTION_UP, 1, 0);
		assertTrue(controller.get().isFinishing());
		controller.pause();
		assertEquals("2", launcher.lockText);
	}

	@Test
	public void thePathIsRedWhileDraggingAndTheButtonGoesBackWhenReleasedElsewhere() {
		ThemeLockScreen screen = start("0").get();
		Pattern pattern = new Pattern(screen);
		// Four pixels below row 1 lies on the segment to row 2 that the drag crosses: white
		// before, red while dragging, white again after the release.
		float onLine = pattern.rowY[1] + 4;
		assertEquals(Color.WHITE, pattern.pixel(0, onLine));

		pattern.drag(0, 1, 0, 2);
		assertEquals(Color.RED, pattern.pixel(0, onLine));
		pattern.touch(MotionEvent.ACTION_UP, 0, 2);
		assertEquals(Color.WHITE, pattern.pixel(0, onLine));
		// The main button is read from the controller to show it went back to the start point
		// after a release that chose no action.
		Object mainButton = ReflectionHelpers.getField(ReflectionHelpers.getField(pattern.view, "controller"), "mainButton");
		assertEquals(pattern.columnX[0], (float) ReflectionHelpers.callInstanceMethod(mainButton, "getPosX"), 0);
		assertEquals(pattern.rowY[0], (float) ReflectionHelpers.callInstanceMethod(mainButton, "getPosY"), 0);
		assertFalse(screen.isFinishing());
		assertNull(launcher.lockText);
	}

	@Test
	public void longPressOnThePictureOrTheTextChangesThePhoto() throws Exception {
		ActivityController<ThemeLockScreen> controller = start("0");
		ThemeLockScreen screen = controller.get();
		screen.findViewById(R.id.txt_add_photo).performLongClick();
		ShadowLooper.idleMainLooper();
		assertEquals(ThemePhotoAlbumActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		screen.findViewById(R.id.iv_picture).performLongClick();
		ShadowLooper.idleMainLooper();
		Intent album = shadowOf(screen).getNextStartedActivity();
		assertEquals(ThemePhotoAlbumActivity.class.getName(), album.getComponent().getClassName());
		assertFalse(screen.isFinishing());

		// The album activity is run from the intent the lock screen started; after the crop, the
		// still-open screen shows the 160-wide photo without being restarted.
		ThemePhotoAlbumActivity picker = Robolectric.buildActivity(ThemePhotoAlbumActivity.class, album).setup().get();
		Phone.pick(picker, Phone.picture("DCIM/friend.png", 64, 48, Color.RED));
		Phone.crop(picker, 160, 120, Color.YELLOW);
		ShadowLooper.idleMainLooper();
		assertEquals(160, Phone.width(screen.findViewById(R.id.iv_picture)));

		controller.pause();
		// After this photo change the keyguard stays enabled on pause, unlike the plain pause in
		// the back test below.
		assertTrue(keyguardEnabled(screen));
	}

	private static boolean keyguardEnabled(ThemeLockScreen screen) {
		KeyguardManager keyguard = (KeyguardManager) screen.getSystemService(Context.KEYGUARD_SERVICE);
		ShadowKeyguardManager.ShadowKeyguardLock lock = Shadow.extract(keyguard.newKeyguardLock("test"));
		return lock.isEnabled();
	}

	private static long closeDialogs() {
		// Counts every ACTION_CLOSE_SYSTEM_DIALOGS broadcast sent since the test began, not just
		// since the last start.
		return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.filter(intent -> Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())).count();
	}

	@Test
	public void aSecureLockClosesSystemDialogsSixTimesOnFocus() {
		// Security type "0" sends none, so the count of six afterwards comes from the "1" screen
		// alone.
		start("0").get().onWindowFocusChanged(true);
		ShadowLooper.idleMainLooper();
		assertEquals(0, closeDialogs());

		start("1").get().onWindowFocusChanged(true);
		ShadowLooper.idleMainLooper();
		assertEquals(6, closeDialogs());
	}

	@Test
	public void backIsIgnoredLeavingDisablesTheKeyguardAndDestroyFreesThePictures() {
		ActivityController<ThemeLockScreen> controller = start("0");
		ThemeLockScreen screen = controller.get();
		screen.onBackPressed();
		assertFalse(screen.isFinishing());

		controller.pause();
		assertFalse(keyguardEnabled(screen));

		// The bitmap array and background are captured before destroy; afterwards each slot is
		// null, the background is empty and no message with what 0 is pending, so the clock tick
		// has stopped.
		Bitmap[] bitmaps = ReflectionHelpers.getField(screen.findViewById(R.id.surfaceview_lock), "bitmaps");
		ViewGroup background = screen.findViewById(R.id.layout_background);
		controller.stop().destroy();
		for (Bitmap bitmap : bitmaps) {
			assertNull(bitmap);
		}
		assertEquals(0, background.getChildCount());
		assertFalse(screen.clockHandler.hasMessages(0));
	}

	@Test
	public void aSecondFingerIsNotDispatched() {
		ThemeLockScreen screen = start("0").get();
		List<Integer> seen = new ArrayList<>();
		View view = screen.findViewById(R.id.surfaceview_lock);
		// The listener records each action and returns false, so the view's own touch handling
		// still runs.
		view.setOnTouchListener((v, event) -> seen.add(event.getActionMasked()) && false);

		int[] at = new int[2];
		view.getLocationInWindow(at);
		MotionEvent.PointerProperties[] fingers = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		MotionEvent.PointerCoords[] points = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		for (int i = 0; i < 2; i++) {
			fingers[i].id = i;
			points[i].x = at[0] + 20 + 40 * i;
			points[i].y = at[1] + 20;
		}
		// Shifting 1 into the pointer-index bits makes the POINTER_DOWN and POINTER_UP actions
		// refer to the second finger.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		int[][] events = { { MotionEvent.ACTION_DOWN, 1 }, { MotionEvent.ACTION_POINTER_DOWN | second, 2 },
				{ MotionEvent.ACTION_POINTER_UP | second, 2 }, { MotionEvent.ACTION_UP, 1 } };
		for (int[] event : events) {
			// Each event carries the pointer count listed beside its action: one for DOWN and UP,
			// and two for the pointer events.
			screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, event[0], event[1], fingers, points, 0, 0, 1, 1, 0, 0, 0, 0));
		}
		assertEquals(Arrays.asList(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP), seen);
	}
}
