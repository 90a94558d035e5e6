/*
 * Shared wrapper around the system Vibrator. getInstance creates it once from the first context it
 * receives. vibrate does nothing while the static vibrationEnabled flag is false.
 */
package com.renverex.util;

import android.content.Context;
import android.os.Vibrator;

public class VibratorHelper {
	
	private Vibrator vibrator;
	public static boolean vibrationEnabled = true;
	
	public static VibratorHelper instance = null;
	
	private VibratorHelper(Context context) {
		try {
			vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static VibratorHelper getInstance(Context context) {
		VibratorHelper i = null;
		try {
			i = instance;
			if (i == null) {
				i = new VibratorHelper(context);
				instance = i;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A failure during creation returns null rather than throwing, so callers must check
			// the result.
			i = null;
		}		
		
		return i;
	}

	public void vibrate(long milliseconds) {
		if (vibrationEnabled)
			try {
				// Exceptions here, including a null vibrator left by a failed service lookup, are
				// printed and swallowed.
				vibrator.vibrate(milliseconds);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	
}
