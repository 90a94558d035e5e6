/*
 * Runs on the given looper once the photo album activity is done. If the lock screen's shared
 * static pictureView exists, it recycles that view's old bitmap background and shows the file at
 * activity.photoFile instead; the activity is finished either way.
 */
package com.renverex.kia.lockscreen.theme.preview;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The Class PhotoAlbumFinishHandler.
 */
class PhotoAlbumFinishHandler extends Handler
{
	
	/** The activity. */
	final ThemePhotoAlbumActivity activity;
	
	/**
	 * Instantiates a new photo album finish handler.
	 *
	 * @param activity the activity
	 * @param looper the looper
	 */
	PhotoAlbumFinishHandler(ThemePhotoAlbumActivity activity, Looper looper)
	{
		super(looper);
		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public void handleMessage(Message msg)
	{
		if (ThemeLockScreen.pictureView != null) {
			try {
				// Recycling frees the old bitmap before the new photo is decoded; a failure here
				// is only logged, so the new background is still set.
				Drawable background = ThemeLockScreen.pictureView.getBackground();
				if (background instanceof BitmapDrawable) {
					BitmapDrawable bitmapDrawable = (BitmapDrawable) background;
					bitmapDrawable.getBitmap().recycle();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			Drawable drawable = Drawable.createFromPath(activity.photoFile.getAbsolutePath());
			ThemeLockScreen.pictureView.setBackgroundDrawable(drawable);
		}
		activity.finish();
	}
}
