/*
 * Resolves the photo path on a background thread, then on the UI thread shows that photo as the
 * background of ThemeLockScreen's static pictureView and hides the add-photo hint, or shows the
 * hint when no file exists there. The file field carries the result from doInBackground to
 * onPostExecute.
 */
package com.renverex.kia.lockscreen.theme.preview;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;

import java.io.File;

import com.renverex.util.Logger;
import com.renverex.util.Utils;

/**
 * The Class PhotoAlbumLoadTask.
 */
class PhotoAlbumLoadTask extends AsyncTask<Void, Integer, Void>
{
	
	/** The screen. */
	final ThemeLockScreen screen;
	
	/** The file. */
	File file = null;

	/**
	 * Instantiates a new photo album load task.
	 *
	 * @param screen the screen
	 */
	PhotoAlbumLoadTask(ThemeLockScreen screen)
	{
		super();
		this.screen = screen;
	}

	/**
	 * Do in background.
	 *
	 * @param voids the voids
	 * @return the void
	 */
	@Override
	protected Void doInBackground(Void... voids)
	{
		// If getPhotoPath throws, file stays null and onPostExecute takes the not-found branch.
		try {
			Logger.debug("doInBackground create file");
			String path = ThemePhotoAlbumActivity.getPhotoPath();
			file = new File(path);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * On post execute.
	 *
	 * @param result the result
	 */
	@Override
    protected void onPostExecute(Void result) {
		if (file != null && Utils.fileExists(file)) {
			Logger.debug("onPostExecute file exist!");
			try {
				// The old bitmap background is recycled before the new one is set; each step has
				// its own try, so a failed recycle still lets the photo load.
				Drawable background = ThemeLockScreen.pictureView.getBackground();
				if (background instanceof BitmapDrawable) {
					BitmapDrawable bitmapDrawable = (BitmapDrawable) background;
					bitmapDrawable.getBitmap().recycle();
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			try {
				Drawable drawable = Drawable.createFromPath(file.getAbsolutePath());
				ThemeLockScreen.pictureView.setBackgroundDrawable(drawable);
			} catch (Exception e) {
				e.printStackTrace();
			}
			screen.findViewById(R.id.txt_add_photo).setVisibility(View.INVISIBLE);
		} else {
			Logger.debug("onPostExecute file not found");
			screen.findViewById(R.id.txt_add_photo).setVisibility(View.VISIBLE);
		}
    }
	
}
