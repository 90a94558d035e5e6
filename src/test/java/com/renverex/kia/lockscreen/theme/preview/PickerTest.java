/*
 * Tests the two picture pickers that ThemePreview opens from its rows. SelectWallpaperActivity
 * asks for a pick, then a 320 by 470 crop written to the wallpaper path. ThemePhotoAlbumActivity
 * first copies the picked file to its photo path and has that copy cropped in place. Phone plays
 * the gallery's and the crop app's parts, and the preview shows the new pictures after a pause and
 * resume. A cancelled pick, or a pick whose file is missing, ends the picker at once.
 */
package com.renverex.kia.lockscreen.theme.preview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.renverex.kia.lockscreen.launcher.LauncherStandIn;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickerTest {

	@Before
	public void setUp() throws Exception {
		// Phone.startPreview relies on MainActivity finding the launcher, because only then does
		// it open the preview.
		Phone.reset();
		LauncherStandIn.install(RuntimeEnvironment.getApplication());
	}

	private static <T extends Activity> T open(ThemePreview preview, int row, Class<T> picker) {
		preview.findViewById(row).performClick();
		// The picker is built from the intent the row click started, so it receives whatever
		// extras the preview put in.
		return Robolectric.buildActivity(picker, shadowOf(preview).getNextStartedActivity()).setup().get();
	}

	@Test
	public void changeWallpaperCropsThePickToTheScreenAndThePreviewReloads() throws Exception {
		ActivityController<ThemePreview> preview = Phone.startPreview();
		SelectWallpaperActivity picker = open(preview.get(), R.id.touch_layout_preview_change_wallpaper,
				SelectWallpaperActivity.class);
		// peek leaves the pick request queued, so Phone.pick can still take it.
		assertEquals(Intent.ACTION_PICK, shadowOf(picker).peekNextStartedActivityForResult().intent.getAction());

		Phone.pick(picker, Phone.picture("DCIM/beach.png", 64, 48, Color.BLUE));
		// The cropped file is 320 wide while the pick was 64 by 48, so the later width check
		// proves the preview shows the crop output, not the pick.
		Intent crop = Phone.crop(picker, 320, 470, Color.GREEN);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(320, crop.getIntExtra("outputX", 0));
		assertEquals(470, crop.getIntExtra("outputY", 0));
		assertEquals(Uri.fromFile(new File(SelectWallpaperActivity.getWallpaperPath(picker))),
				crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		assertTrue(picker.isFinishing());

		// Pausing and resuming makes the preview reload its pictures, and idling lets posted work
		// finish.
		preview.pause().resume();
		ShadowLooper.idleMainLooper();
		assertEquals(320, Phone.width(preview.get().findViewById(R.id.iv_preview_back)));
	}

	@Test
	public void changePictureCopiesThePickHasItCroppedAndThePreviewShowsIt() throws Exception {
		ActivityController<ThemePreview> preview = Phone.startPreview();
		ThemePhotoAlbumActivity picker = open(preview.get(), R.id.touch_layout_preview_change_picture,
				ThemePhotoAlbumActivity.class);
		File source = Phone.picture("DCIM/friend.png", 64, 48, Color.RED);

		Phone.pick(picker, source);
		File photo = new File(ThemePhotoAlbumActivity.getPhotoPath());
		// Byte-for-byte equality shows the picked file was copied as it is before the crop.
		assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(photo.toPath()));
		Intent crop = Phone.crop(picker, 160, 120, Color.YELLOW);
		assertEquals(Uri.fromFile(photo), crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		ShadowLooper.idleMainLooper();
		assertTrue(picker.isFinishing());

		preview.pause().resume();
		ShadowLooper.idleMainLooper();
		View picture = preview.get().findViewById(R.id.iv_preview_pic);
		assertEquals(View.VISIBLE, picture.getVisibility());
		assertEquals(160, Phone.width(picture));
		assertEquals(View.GONE, preview.get().findViewById(R.id.txt_preview).getVisibility());

		// A picked picture whose file is gone is not cropped: the picker finishes at once.
		picker = open(preview.get(), R.id.touch_layout_preview_change_picture, ThemePhotoAlbumActivity.class);
		Phone.pick(picker, new File(source.getParentFile(), "gone.png"));
		assertTrue(picker.isFinishing());
	}

	@Test
	public void aCancelledPickFinishes() {
		// Started directly rather than through the preview, because only the pick request it makes
		// on creation matters here.
		SelectWallpaperActivity picker = Robolectric.setupActivity(SelectWallpaperActivity.class);
		ShadowActivity.IntentForResult pick = shadowOf(picker).getNextStartedActivityForResult();
		shadowOf(picker).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		assertTrue(picker.isFinishing());
	}
}
