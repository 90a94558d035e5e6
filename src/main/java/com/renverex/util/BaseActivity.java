/*
 * Activity base that drops events from extra fingers during multi-touch, so subclasses mostly see
 * the first pointer's actions.
 */
package com.renverex.util;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;

public class BaseActivity extends Activity {
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		final int pointerCount = ev.getPointerCount();
		if (pointerCount > 1) {
			final int mainPointerIndex = ev.getActionIndex();
			// A secondary pointer going down or up has action index above 0 and is consumed here
			// without dispatch; move events report index 0 and pass through.
			if (mainPointerIndex != 0)
				return true;
		}

		return super.dispatchTouchEvent(ev);
	}	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
