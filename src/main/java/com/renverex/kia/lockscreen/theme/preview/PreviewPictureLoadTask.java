package com.renverex.kia.lockscreen.theme.preview;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import com.renverex.util.Logger;
import com.renverex.util.Utils;

/**
 * The Class PreviewPictureLoadTask.
 */
class PreviewPictureLoadTask extends AsyncTask<Void, Integer, Void>
{
	
	/** The preview. */
	final ThemePreview preview;
	
	/** The file. */
	File file = null;

	/**
	 * Instantiates a new preview picture load task.
	 *
	 * @param preview the preview
	 */
	PreviewPictureLoadTask(ThemePreview preview)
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
		ImageView imageView = (ImageView) preview.findViewById(R.id.iv_preview_pic);
		// With a photo file the picture shows and the placeholder text hides. Without one, the
		// reverse.
		if (file != null && Utils.fileExists(file)) {
			Logger.debug("onPostExecute file exist!");
			try {
				imageView.setBackgroundDrawable(Drawable.createFromPath(file.getAbsolutePath()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			preview.findViewById(R.id.txt_preview).setVisibility(View.GONE);
			preview.findViewById(R.id.iv_preview_pic).setVisibility(View.VISIBLE);
		} else {
			Logger.debug("onPostExecute file not found");
			preview.findViewById(R.id.iv_preview_pic).setVisibility(View.GONE);
			preview.findViewById(R.id.txt_preview).setVisibility(View.VISIBLE);
		}
    }
	
}
