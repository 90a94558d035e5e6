package com.renverex.kia.lockscreen.theme.preview;

import android.content.DialogInterface;

/**
 * The Class UninstallClickListener.
 */
class UninstallClickListener implements DialogInterface.OnClickListener
{
	
	/** The preview. */
	final ThemePreview preview;
	
	/**
	 * Instantiates a new uninstall click listener.
	 *
	 * @param preview the preview
	 */
	UninstallClickListener(ThemePreview preview)
	{
		this.preview = preview;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Dismisses the dialog first, then opens the system delete screen.
		dialog.dismiss();
		preview.uninstallTheme();
	}
}
