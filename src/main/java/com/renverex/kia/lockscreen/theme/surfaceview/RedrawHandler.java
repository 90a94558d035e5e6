/*
 * Invalidates the owning view on each message and re-posts what+1 while what is below 10, so one
 * message 0 gives eleven redraws.
 */
package com.renverex.kia.lockscreen.theme.surfaceview;

import android.os.Handler;
import android.os.Message;

class RedrawHandler extends Handler {
	
	final ThemePhotoView view;
	
	RedrawHandler(ThemePhotoView v) {
		view = v;
	}

	@Override
	public void handleMessage(Message msg) {
		view.invalidate();

		if(msg.what < 10) {
			view.redrawHandler.sendEmptyMessage(msg.what + 1);
		}
	}
}
