/*
 * Builds the screens in the order a user meets them and records them without asserting anything.
 * It follows MainActivity's started intent into ThemePreview, then starts ThemeLockScreen with the
 * launcher's extras. After each screen, print walks the view tree and save draws the decor view
 * into a PNG.
 */
package com.renverex.kia.lockscreen.theme.preview;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.renverex.kia.lockscreen.launcher.LauncherStandIn;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The start: the launcher app installed, MainActivity started from the home screen, then the
 * lock screen as the launcher starts it. Prints what each screen shows and saves its picture in
 * target/. Run it with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// The host's part: the launcher app on the phone, and background work done before the
		// screen is looked at.
		LauncherStandIn.install(RuntimeEnvironment.getApplication());
		// Runs AsyncTask work inline, so the preview's background picture loading is done before
		// the preview is printed and saved.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		Intent next = shadowOf(main).getNextStartedActivity();
		System.out.println("MainActivity started " + next.getComponent().getClassName());
		// Building the preview from the intent MainActivity started gives it the same extras it
		// would get on a phone.
		ThemePreview preview = Robolectric.buildActivity(ThemePreview.class, next).setup().get();
		System.out.println("ThemePreview shows:");
		print(preview.getWindow().getDecorView(), "  ");
		save(preview, "target/theme-preview.png");

		Intent lock = new Intent(RuntimeEnvironment.getApplication(), ThemeLockScreen.class);
		lock.putExtra(ThemeLockScreen.EXTRA_FULL_SCREEN, true);
		lock.putExtra(ThemeLockScreen.EXTRA_SECURITY_TYPE, "0");
		ThemeLockScreen screen = Robolectric.buildActivity(ThemeLockScreen.class, lock).setup().get();
		System.out.println("ThemeLockScreen clock: "
				+ ((TextView) screen.findViewById(R.id.txt_time_info)).getText() + " "
				+ ((TextView) screen.findViewById(R.id.txt_noon)).getText() + ", "
				+ ((TextView) screen.findViewById(R.id.txt_day_info)).getText());
		save(screen, "target/theme-lockscreen.png");
	}

	private static void print(View view, String indent) {
		// A hidden or gone view is skipped together with its whole subtree, so the print lists
		// only what is shown.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// A name is looked up only for positive ids whose top byte is 0x7f, the range of the app's
		// own resources; NO_ID (-1) and android ids print null.
		String name = view.getId() > 0 && (view.getId() >>> 24) == 0x7f
				? view.getResources().getResourceEntryName(view.getId()) : null;
		// Because && binds tighter than ||, a view prints when it is a TextView with non-empty
		// text, or when it has an app id.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0 || name != null) {
			String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
			String check = view instanceof CompoundButton
					? (((CompoundButton) view).isChecked() ? " [x]" : " [ ]") : "";
			System.out.println(indent + view.getClass().getSimpleName() + " " + name + text + check);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// Children are printed with the same indent as their parent, so the listing is
				// flat, not nested.
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}

	private static void save(Activity activity, String path) throws Exception {
		View root = activity.getWindow().getDecorView();
		// Uses the decor view's laid-out size from setup; a zero width or height would make
		// createBitmap throw.
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		// The path is relative to the working directory, and FileOutputStream does not create
		// target/ if it is missing.
		try (FileOutputStream out = new FileOutputStream(path)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved " + path);
	}
}
