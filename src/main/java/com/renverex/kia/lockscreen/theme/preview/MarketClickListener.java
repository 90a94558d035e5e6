package com.renverex.kia.lockscreen.theme.preview;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * The Class MarketClickListener.
 */
class MarketClickListener implements DialogInterface.OnClickListener
{
	
	/** The main. */
	final MainActivity main;
	
	/**
	 * Instantiates a new market click listener.
	 *
	 * @param main the main
	 */
	MarketClickListener(MainActivity main)
	{
		this.main = main;
	}

	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Opens the store page for the launcher package, or its web page where no store app
		// answers, then finishes the activity and ends the process.
		dialog.dismiss();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setData(Uri.parse("market://details?id="
				+ "com.renverex.kia.lockscreen.launcher"));
		try {
			main.startActivity(intent);
		} catch (android.content.ActivityNotFoundException e) {
			try {
				main.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
						"http://play.google.com/store/apps/details?id=com.renverex.kia.lockscreen.launcher")));
			} catch (android.content.ActivityNotFoundException ee) {
				ee.printStackTrace();
			}
		}
		main.finish();
		System.exit(0);
	}
}
