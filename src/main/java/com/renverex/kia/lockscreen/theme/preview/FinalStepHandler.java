package com.renverex.kia.lockscreen.theme.preview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The Class FinalStepHandler.
 */
class FinalStepHandler extends Handler
{
	
	/** The screen. */
	final ThemeLockScreen screen;

	/**
	 * Instantiates a new final step handler.
	 *
	 * @param screen the screen
	 * @param looper the looper
	 */
	FinalStepHandler(ThemeLockScreen screen, Looper looper)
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
		// Always selects mode 5, the step after the 0 to 4 range that StepHandler handles.
		screen.onModeSelected(screen, 5);
	}
}
