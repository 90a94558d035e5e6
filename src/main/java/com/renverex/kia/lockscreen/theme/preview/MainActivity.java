/*
 * Acts as an entry gate. On creation it asks the package manager whether the launcher package has
 * a launcher activity. If it does, it opens this package's ThemePreview activity and closes
 * itself. Otherwise it logs the miss and shows a non-cancelable dialog that offers the store page
 * for that package. Both dialog buttons end by finishing the activity, so the user is never left
 * on an empty screen.
 */
package com.renverex.kia.lockscreen.theme.preview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.renverex.util.BaseActivity;
import com.renverex.util.Logger;
import com.renverex.util.Utils;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * setCancelable(false) means Back or a tap outside cannot leave the activity open without a
     * choice. One button only finishes. The other tries the market: scheme first, falls back to
     * the web store address, and then finishes either way.
     */
    public void showDownloadDialog() {
		String title = Utils.getString(this, R.string.default_title);
		String btnCancel = Utils.getString(this, R.string.btn_cancel);
		String btnOk = Utils.getString(this, R.string.btn_download);
		String message = Utils.getString(this, R.string.ask_download);

		AlertDialog alertDialog = new AlertDialog.Builder(this).setCancelable(false)
			.setTitle(title).setMessage(message)
			.setPositiveButton(btnCancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					finish();
				}
			}).setNegativeButton(btnOk, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					String pkg = "com.renverex.kia.lockscreen.launcher";
					Uri uri = Uri.parse("market://details?id=" + pkg);
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					try {
						startActivity(it);
					} catch (android.content.ActivityNotFoundException e) {
						// Reached when no installed app handles market: URIs; the web store
						// address is tried instead, and if that also has no handler the error is
						// only printed.
						try {
							uri = Uri.parse("http://play.google.com/store/apps/details?id=" + pkg);
							it = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(it);
						} catch (android.content.ActivityNotFoundException ee) {
							ee.printStackTrace();
						}
					}
					finish();
				}
			}).show();
		// The message view exists only after show() has run, so this lookup must come after
		// show(); it centers the text and sets 1.5x line spacing.
		TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
		textView.setGravity(Gravity.CENTER);
		textView.setLineSpacing(1.0f, 1.5f);
	}

	@Override
	public void onClick(View v) {
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage("com.renverex.kia.lockscreen.launcher");
        // Flag 0 applies no extra match filters; a null result means the launcher package has no
        // launcher activity installed, which selects the dialog branch.
        ResolveInfo resolveInfo = getPackageManager().resolveActivity(intent, 0);
        if (resolveInfo != null) {
    			Intent targetIntent = new Intent();
    			// The class name is built from this package's own name, so a package p opens
    			// p.ThemePreview.
    			targetIntent.setClassName(getPackageName(), getPackageName() + ".ThemePreview");
    			targetIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
    					| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
    			startActivity(targetIntent);
    			finish();
    	} else {
    		Logger.error("resolveInfo is null");
    		showDownloadDialog();
    	}
    }

}
