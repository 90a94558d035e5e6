/*
 * Runs a pick-then-crop flow for a lock screen wallpaper. onCreate launches the image picker, and
 * onActivityResult hands the picked image to handlePickedImage. That method asks a crop activity
 * to write a screen-sized result into a fixed PNG under the shared image directory, and a
 * successful crop result finishes the activity. Any non-OK result at any step also finishes it.
 * The static path helpers and saveBitmap are used by ThemePhotoAlbumActivity as well.
 */
package com.renverex.kia.lockscreen.theme.preview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.renverex.util.BaseActivity;
import com.renverex.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class SelectWallpaperActivity extends BaseActivity {
	private Uri sourceUri;
    private Uri cropUri;
    public File wallpaperFile;

    /**
     * Queries the media provider for the DATA column, newest modified first, and turns the first
     * row's path into a File. A null uri falls back to the whole external images table, and a null
     * or empty cursor returns null.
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
     * Shared root for every image this package writes, located on external storage.
     */
    public static String getWallpaperDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/kia_img/";
    }

    /**
     * The package name is part of the file name, so each package gets its own wallpaper file
     * inside the shared directory.
     */
    public static String getWallpaperPath(Context context) {
        return SelectWallpaperActivity.getWallpaperDir() + context.getPackageName() + ".wallpaper.png";
    }

    private void handlePickedImage(int requestCode, Uri uri) {
    	// Called with a null bitmap only to make sure the directory and its .nomedia marker exist
    	// before the crop writes into it.
    	saveBitmap(null, null);
        if (requestCode == PickImage) {
            sourceUri = uri;
            String path = SelectWallpaperActivity.getWallpaperPath(this);
            File sourceFile = getPathFromUri(sourceUri);
            wallpaperFile = new File(path);
            cropUri = Uri.fromFile(wallpaperFile);

            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(sourceUri, "image/*");

            float screenW = Utils.screenWidth(this);
            float screenH = Utils.screenHeight( this);
            // On a 1080x1920 screen the aspect is 1.777; times 100 gives 177.7, the cast gives
            // 177, and integer division by 10 gives 17. The crop ratio becomes 10:17, a
            // whole-number approximation of the screen shape.
            float aspect = screenH / screenW;
            int roundAspect = (int) (aspect * 100) / 10;
            intent.putExtra("outputX", (int) screenW);
            intent.putExtra("outputY", (int) screenH);
            intent.putExtra("aspectX", 10);
            intent.putExtra("aspectY", roundAspect);
            intent.putExtra("scale", true);
            // The crop activity writes into cropUri, which is the wallpaper file, so the result
            // lands in that file rather than in the returned intent's data.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
            startActivityForResult(intent, CropImage);
        }
        else {
            // This branch only points the fields at the existing wallpaper file; no crop is
            // started.
            String path = SelectWallpaperActivity.getWallpaperPath(this);
            wallpaperFile = new File(path);
            sourceUri = Uri.fromFile(wallpaperFile);
        }
    }
    
    /**
     * Creates the directory on first use together with an empty .nomedia file, which tells the
     * media scanner to skip the folder; the marker is written only when the directory was just
     * created. A non-null bitmap is then written as a quality-100 PNG to filePath, and any failure
     * is only printed.
     */
    public static void saveBitmap(Bitmap bitmap, String filePath) {
        File file;
        String dirPath = SelectWallpaperActivity.getWallpaperDir();
        file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
            File nomedia = new File(dirPath + "/.nomedia");
            try {
                FileOutputStream fos = new FileOutputStream(nomedia);
                fos.close();
            } catch (IOException e) {
            }
        }
        if (bitmap != null) {
            try {
                file = new File(filePath);
                try (OutputStream stream = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("vnd.android.cursor.dir/image");
        startActivityForResult(intent, PickImage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancel from the picker or from the crop ends the activity, so it never stays open with
        // no content.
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
            // The crop has already written the wallpaper file, so nothing is left but closing.
            finish();
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pickImage();
    }

    /**
     * Request codes that pair each startActivityForResult call with its branch in
     * onActivityResult.
     */
    private static final int PickImage = 1;
    private static final int TakePhoto = 0;
    private static final int CropImage = 2;
}
