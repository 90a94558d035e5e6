/*
 * Static front for android.util.Log. Nothing is logged unless enabled is set to true, which it is
 * not by default. The untagged methods log under a fixed tag.
 */
package com.renverex.util;

import android.util.Log;

public class Logger {
	static String TAG = "MOBZ";
	public static boolean enabled = false;
	
	public static void debug(String msg) {
		debugTagged(TAG, msg);
	}

	public static void debugTagged(String tag, String msg) {
		if (enabled)
			Log.d(tag, msg);
	}

	public static void error(String msg) {
		errorTagged(TAG, msg);
	}

	public static void errorTagged(String tag, String msg) {
		if (enabled)
			Log.e(tag, msg);
	}	
	
}
