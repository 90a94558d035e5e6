package com.renverex.kia.lockscreen.theme.preview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The Class StepHandler.
 */
class StepHandler extends Handler
{
	
	/** The screen. */
	final ThemeLockScreen screen;

	/**
	 * Instantiates a new step handler.
	 *
	 * @param screen the screen
	 * @param looper the looper
	 */
	StepHandler(ThemeLockScreen screen, Looper looper)
	{
		super(looper);
		this.screen = screen;
	}

	/* (non-Javadoc)
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public void handleMessage(Message msg)
	{
		// Only what values 0 to 4 go to onModeSelected; any other value is ignored.
		switch (msg.what) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
				screen.onModeSelected(screen, msg.what);
				break;
		}
	}
}
