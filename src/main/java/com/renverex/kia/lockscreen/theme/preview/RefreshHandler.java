/*
 * Each message redraws the screen's clock and queues message 0 on screen.clockHandler one second
 * later, giving a once-per-second tick.
 */
package com.renverex.kia.lockscreen.theme.preview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class RefreshHandler extends Handler
{

	final ThemeLockScreen screen;

	RefreshHandler(ThemeLockScreen screen, Looper looper)
	{
		super(looper);
		this.screen = screen;
	}

	@Override
	public void handleMessage(Message msg)
	{
		screen.updateClock();
		screen.clockHandler.sendEmptyMessageDelayed(0, 1000);
	}
}
