package com.renverex.kia.lockscreen.theme.preview;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * The Class CloseDialogsHandler.
 */
class CloseDialogsHandler extends Handler
{
	
	/** The screen. */
	final ThemeLockScreen screen;

	/**
	 * Instantiates a new close dialogs handler.
	 *
	 * @param screen the screen
	 */
	CloseDialogsHandler(ThemeLockScreen screen)
	{
		super();
		this.screen = screen;
	}

	/* (non-Javadoc)
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public void handleMessage(Message msg)
	{
		// Each message sends a close-system-dialogs broadcast. The next step is requested only
		// while what is below 5, so what 5 or more ends the chain.
		Intent closeDialogs = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		screen.sendBroadcast(closeDialogs);
		if (msg.what < 5) {
			screen.closeDialogsHandler.sendEmptyMessage(msg.what + 1);
		}
	}
}
