/*
 * Loads the lock screen wallpaper for ThemeLockScreen. The background thread makes sure a file
 * exists at the wallpaper path, writing the packaged lock_bg image there if needed. The UI thread
 * then sets that file as the background of screen.backgroundLayout. The file field hands the path
 * from doInBackground to onPostExecute and stays null if the path lookup throws.
 */
package com.renverex.kia.lockscreen.theme.preview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import java.io.File;

import com.renverex.util.Logger;
import com.renverex.util.Utils;

/**
 * The Class WallpaperLoadTask.
 */
class WallpaperLoadTask extends AsyncTask<Void, Integer, Void>
{
	
	/** The screen. */
	final ThemeLockScreen screen;
	
	/** The file. */
	File file = null;

	/**
	 * Instantiates a new wallpaper load task.
	 *
	 * @param screen the screen
	 */
	WallpaperLoadTask(ThemeLockScreen screen)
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
		try {
			Logger.debug("doInBackground create file");
			String path = SelectWallpaperActivity
					.getWallpaperPath(screen);
			file = new File(path);
			// With no file at the path, lock_bg is decoded, saved there and then recycled, because
			// later steps read only the saved file.
			if (file == null || !Utils.fileExists(file)) {
				Bitmap bitmap = BitmapFactory.decodeResource(screen.getResources(),
						R.drawable.lock_bg);
				SelectWallpaperActivity.saveBitmap(bitmap, path);
				try {
					bitmap.recycle();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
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
				Drawable drawable = Drawable.createFromPath(file.getAbsolutePath());
				screen.backgroundLayout.setBackgroundDrawable(drawable);
			} catch (java.lang.OutOfMemoryError e) {
				e.printStackTrace();
				screen.backgroundLayout.setBackgroundColor(Color.TRANSPARENT);
				System.gc();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
	
}
