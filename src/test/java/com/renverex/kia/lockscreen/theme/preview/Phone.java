package com.renverex.kia.lockscreen.theme.preview;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.renverex.util.Utils;
import com.renverex.util.VibratorHelper;

import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import phone.MediaStoreStandIn;

/**
 * The phone around the app in tests: a clean start, the preview as MainActivity opens it, real
 * pictures, and the parts of the phone's gallery and crop apps.
 */
class Phone {

	/** The app's static state outlives a test in Robolectric's sandbox; background work runs at once. */
	static void reset() {
		ReflectionHelpers.setStaticField(Utils.class, "prefs", null);
		VibratorHelper.instance = null;
		ThemeLockScreen.pictureView = null;
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	static ActivityController<ThemePreview> startPreview() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		return Robolectric.buildActivity(ThemePreview.class, shadowOf(main).getNextStartedActivityForResult().intent).setup();
	}

	static File picture(String name, int width, int height, int color) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), name);
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** The gallery's part: the picture goes into the media store and its uri is the pick's result. */
	static void pick(Activity picker, File picture) {
		Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, picture.getAbsolutePath());
		Uri uri = picker.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		ShadowActivity.IntentForResult request = shadowOf(picker).getNextStartedActivityForResult();
		shadowOf(picker).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
	}

	/** The crop app's part: the cropped picture is written to the file the request names. */
	static Intent crop(Activity picker, int width, int height, int color) throws Exception {
		Intent request = shadowOf(picker).getNextStartedActivityForResult().intent;
		Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		File cropped = picture("cropped.png", width, height, color);
		cropped.renameTo(new File(output.getPath()));
		shadowOf(picker).receiveResult(request, Activity.RESULT_OK, new Intent());
		return request;
	}

	/** Only the activities the phone has answer, and a browser is all it has for store links. */
	static void browserButNoStoreApp() {
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ComponentName browser = new ComponentName("browser", "browser.Browser");
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("http");
		ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		packages.addActivityIfNotPresent(browser);
		packages.addIntentFilterForActivity(browser, web);
	}

	/** The width of the picture a view shows as its background. */
	static int width(View view) {
		return ((BitmapDrawable) view.getBackground()).getBitmap().getWidth();
	}

	static String pref(String key) {
		return Utils.getStringPref(RuntimeEnvironment.getApplication(), key, null);
	}
}
