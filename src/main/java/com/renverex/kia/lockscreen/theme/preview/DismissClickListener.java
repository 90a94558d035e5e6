package com.renverex.kia.lockscreen.theme.preview;

import android.content.DialogInterface;

/**
 * The Class DismissClickListener.
 */
class DismissClickListener implements DialogInterface.OnClickListener
{
	
	/** The preview. */
	final ThemePreview preview;
	
	/**
	 * Instantiates a new dismiss click listener.
	 *
	 * @param preview the preview
	 */
	DismissClickListener(ThemePreview preview)
	{
		this.preview = preview;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Closes the dialog and leaves the theme installed.
		dialog.dismiss();
	}
}
