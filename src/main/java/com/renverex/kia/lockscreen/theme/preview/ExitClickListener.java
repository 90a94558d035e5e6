package com.renverex.kia.lockscreen.theme.preview;

import android.content.DialogInterface;

/**
 * The Class ExitClickListener.
 */
class ExitClickListener implements DialogInterface.OnClickListener
{
	
	/** The main. */
	final MainActivity main;
	
	/**
	 * Instantiates a new exit click listener.
	 *
	 * @param main the main
	 */
	ExitClickListener(MainActivity main)
	{
		this.main = main;
	}

	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		main.finish();
		// Ends the whole process after finishing the activity.
		System.exit(0);
	}
}
