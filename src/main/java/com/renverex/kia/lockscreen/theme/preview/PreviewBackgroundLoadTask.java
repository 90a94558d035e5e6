/*
 * Makes sure a wallpaper file exists for ThemePreview, then shows it behind the preview. The
 * background thread writes the packaged lock_bg image to the wallpaper path when nothing is there.
 * The UI thread then closes the preview's loading dialog, shows the pending reset toast and sets
 * the file as the iv_preview_back background.
 */
package com.renverex.kia.lockscreen.theme.preview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;

import com.renverex.util.Logger;
import com.renverex.util.Utils;

/**
 * The Class PreviewBackgroundLoadTask.
 */
class PreviewBackgroundLoadTask extends AsyncTask<Void, Integer, Void>
{
	
	/** The preview. */
	final ThemePreview preview;
	
	/** The file. */
	File file = null;

	/**
	 * Instantiates a new preview background load task.
	 *
	 * @param preview the preview
	 */
	PreviewBackgroundLoadTask(ThemePreview preview)
	{
		super();
		this.preview = preview;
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
			String path = SelectWallpaperActivity.getWallpaperPath(preview);
			file = new File(path);
			// Missing-file example: after btn_init deletes the wallpaper, this decodes lock_bg,
			// saves it to the same path and recycles the bitmap, since only the saved file is read
			// afterwards.
			if (file == null || !Utils.fileExists(file)) {
				Bitmap bitmap = BitmapFactory.decodeResource(preview.getResources(),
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
		try {
			preview.loadingDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// initPending is cleared here, so the reset toast appears once, after the default
		// wallpaper is back.
		if (preview.initPending) {
			Toast.makeText(preview, R.string.alert_init, Toast.LENGTH_SHORT).show();
			preview.initPending = false;
		}
		ImageView imageView = (ImageView) preview.findViewById(R.id.iv_preview_back);
		if (file != null && Utils.fileExists(file)) {
			Logger.debug("onPostExecute file exist!");
			try {
				imageView.setBackgroundDrawable(Drawable.createFromPath(file.getAbsolutePath()));
			} catch (java.lang.OutOfMemoryError e) {
				e.printStackTrace();
				imageView.setBackgroundColor(Color.TRANSPARENT);
				System.gc();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
	
}
