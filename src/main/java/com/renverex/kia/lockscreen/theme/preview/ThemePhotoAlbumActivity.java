/*
 * Lets the user choose the photo shown on the lock screen. onCreate opens the image picker, and
 * the picked image is copied into one fixed PNG in the shared image directory. A crop activity is
 * then asked to crop that copy in place. When the crop returns OK, a PhotoAlbumFinishHandler
 * message is posted on the main looper. A non-OK result at any step, or any touch on this
 * activity, finishes it.
 */
package com.renverex.kia.lockscreen.theme.preview;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;

import com.renverex.util.BaseActivity;
import com.renverex.util.Logger;
import com.renverex.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ThemePhotoAlbumActivity extends BaseActivity {
	private Uri photoUri;
    public File photoFile;

    /**
     * Same lookup as the wallpaper picker's: the newest DATA path for the uri, or null when the
     * cursor is null or empty.
     */
    private File getPathFromUri(Uri uri) {
        Cursor query;
        String[] column = { MediaStore.Images.Media.DATA };
        if (uri == null) {
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }
        query = getContentResolver().query(uri, column, null, null, "date_modified desc");
        if (query == null || query.getCount() < 1) {
            if (query != null) {
                query.close();
            }
            return null;
        }
        int dataIdx = query.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        query.moveToFirst();
        String path = query.getString(dataIdx);
        if (query != null) {
            query.close();
        }
        return new File(path);
    }

    /**
     * One fixed file shared by every caller, so each new pick replaces the previous photo.
     */
    public static String getPhotoPath() {
        return SelectWallpaperActivity.getWallpaperDir() + "themephotopicture.png";
    }

    private void handlePickedImage(int requestCode, Uri uri) {
    	// A null bitmap only makes sure the directory and its .nomedia marker exist before
    	// copyFile writes into it.
    	SelectWallpaperActivity.saveBitmap(null, null);
        if (requestCode == PickImage) {
            photoUri = uri;
            String path = getPhotoPath();
            File sourceFile = getPathFromUri(photoUri);
            photoFile = new File(path);
            // From here photoUri points at the copy, so the crop reads and overwrites the same
            // file.
            photoUri = Uri.fromFile(photoFile);
            // A failed copy, including one with a null source path, ends the flow instead of
            // cropping a missing file.
            if (!copyFile(sourceFile, photoFile)) {
                finish();
                return;
            }
        } else {
        	photoFile = new File(getPhotoPath());
            photoUri = Uri.fromFile(photoFile);
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(photoUri, "image/*");
        float screenW = Utils.screenWidth(this);
        // The photo area is half the screen height. On a 1080x1920 screen, h starts at 960; w is
        // over 720, so scale is 720/1080 = 0.667, w becomes 720 and h 640. The aspect 0.888
        // becomes (int) 88.8 = 88, and 88/10 gives 8, for a 10:8 ratio.
        float screenH = 0.5f * Utils.screenHeight( this);
        float w = screenW;
        float h = screenH;
        float scale = 1.0f;
        if (w > 720) {
        	scale = 720 / w;
        	w = 720;
        }
        h = scale * h;
        float aspect = h / w;
        int roundAspect = (int) (aspect * 100) / 10;
        intent.putExtra("outputX", w);
        intent.putExtra("outputY", h);
        intent.putExtra("aspectX", 10);
        intent.putExtra("aspectY", roundAspect);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, CropImage);
    }
    
    /**
     * Copies in 4096-byte chunks, and try-with-resources closes both streams. Any exception,
     * including one from a null or unreadable source, returns false instead of propagating.
     */
    public static boolean copyFile(File srcFile, File destFile) {
        boolean result = false;
        try (InputStream in = new FileInputStream(srcFile);
                OutputStream out = new FileOutputStream(destFile)) {
            byte[] buf = new byte[4096];
            int len;
            // read returns -1 at end of stream; a 0 return just writes nothing and loops again.
            while ((len = in.read(buf)) >= 0) {
                out.write(buf, 0, len);
            }
            result = true;
        } catch (Exception ignored) {
        }
        return result;
    }

    private void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("vnd.android.cursor.dir/image");
        startActivityForResult(intent, PickImage);
    }
    
    @Override
	public void finish() {
		Logger.debug("");
		super.finish();
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            finish();
            return;
        }
        switch (requestCode) {
        case PickImage:
            handlePickedImage(PickImage, data.getData());
            break;
        case TakePhoto:
        	handlePickedImage(TakePhoto, null);
            break;
        case CropImage:
        	// After a successful crop, the closing work is handed to PhotoAlbumFinishHandler as a
        	// message on the main looper.
        	PhotoAlbumFinishHandler finishHandler = new PhotoAlbumFinishHandler(this, Looper.getMainLooper());
        	finishHandler.sendEmptyMessage(0);
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pickImage();
    }

    private static final int PickImage = 1;
    private static final int TakePhoto = 0;
    private static final int CropImage = 2;

	/**
	 * Any touch that reaches this activity's own window closes it.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return super.onTouchEvent(event);
	}
}
