/*
 * Stand-in for the launcher app, package com.renverex.kia.lockscreen.launcher: another program on
 * the phone that serves the lock-screen service (action "com.renverex.kia.lockscreen.aidl"),
 * starts ThemeLockScreen and has InvenActivity. It keeps what the theme tells it, and install()
 * makes it known to Robolectric's host as the real launcher app would be on a phone.
 */
package com.renverex.kia.lockscreen.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import com.renverex.kia.lockscreen.ipc.LockScreenStub;

import org.robolectric.shadows.ShadowPackageManager;

public class LauncherStandIn extends LockScreenStub {
	public static final String PACKAGE = "com.renverex.kia.lockscreen.launcher";
	public static final String ACTION = "com.renverex.kia.lockscreen.aidl";

	/** The last showLockScreen request. */
	public String lastTitle;
	public String lastText;
	public boolean lastSound;
	public String lockText;

	@Override
	public void showLockScreen(String title, String text, boolean sound) {
		lastTitle = title;
		lastText = text;
		lastSound = sound;
		lockText = text;
	}

	@Override
	public void setLockText(String text) {
		lockText = text;
	}

	@Override
	public String getLockText() {
		return lockText;
	}

	@Override
	public android.os.IBinder asBinder() {
		return this;
	}

	/**
	 * Makes the launcher's MAIN/LAUNCHER activity and its InvenActivity resolvable and serves this
	 * binder for Intents with the lock-screen action.
	 */
	public static LauncherStandIn install(Application application) throws PackageManager.NameNotFoundException {
		ShadowPackageManager packageManager = shadowOf(application.getPackageManager());
		ComponentName main = new ComponentName(PACKAGE, PACKAGE + ".MainActivity");
		packageManager.addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		packageManager.addIntentFilterForActivity(main, filter);
		packageManager.addActivityIfNotPresent(new ComponentName(PACKAGE, PACKAGE + ".InvenActivity"));

		LauncherStandIn service = new LauncherStandIn();
		shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
				new Intent().setAction(ACTION), new ComponentName(PACKAGE, PACKAGE + ".LockScreenService"), service);
		return service;
	}
}
