/*
 * Runs the theme preview screen: it reads the show-info and use-picture switches from string
 * preferences, mirrors them on the preview views, and loads the background and picture through
 * async tasks that read and write this activity's fields. onResume binds the lock screen service
 * and onPause unbinds it; ThemePreviewConnection sets and clears themeService, and every call on
 * it here is behind a null check. Clicks save preferences, reset to defaults, open the wallpaper
 * and photo screens, share, uninstall, or ask the service to show this theme.
 */
package com.renverex.kia.lockscreen.theme.preview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renverex.kia.lockscreen.ipc.LockScreenInterface;
import com.renverex.util.BaseActivity;
import com.renverex.util.Logger;
import com.renverex.util.Utils;

public class ThemePreview extends BaseActivity implements View.OnClickListener {

	/**
	 * Created by the first loadPreviewBackground call and reused afterwards;
	 * PreviewBackgroundLoadTask dismisses it when loading ends.
	 */
	LoadingDialog loadingDialog = null;
	
	private CheckBox showInfoCheck;
	
	private CheckBox usePictureCheck;
	private FrameLayout changePictureLayout;
	private TextView changePictureText;
	private ImageView changePictureIcon;
	/**
	 * Set by the reset button so that one alert_init toast shows, either here or in
	 * PreviewBackgroundLoadTask once the wallpaper is reloaded; whichever shows it clears the
	 * flag.
	 */
	boolean initPending;
	
	LockScreenInterface themeService;
	ServiceConnection serviceConnection =new ThemePreviewConnection(this);

	/**
	 * Each flag refreshes one part of the preview. Only an exact "true" in a preference counts as
	 * on, so null or "false" turns the part off.
	 */
	private void applyPreviewState(boolean flushShowInfo, boolean flushPicture, boolean flushBackground)
	{
		if (flushShowInfo) {
			String showTime = Utils.getStringPref(this, "extra_show_info", null);
			if ("true".equals(showTime)) {
				findViewById(R.id.iv_preview_time).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.iv_preview_time).setVisibility(View.GONE);
			}
		}
		
		if (flushPicture) {
			String usePicture = Utils.getStringPref(this, "extra_use_picture", null);
			// With the picture on, the picture view stays hidden until PreviewPictureLoadTask
			// shows either it or the txt_preview placeholder, depending on whether a photo file
			// exists.
			if ("true".equals(usePicture)) {
				findViewById(R.id.iv_preview_pic).setVisibility(View.GONE);
				findViewById(R.id.iv_preview_pic_overlay).setVisibility(View.VISIBLE);
				loadPreviewPicture();
			} else {
				findViewById(R.id.iv_preview_pic).setVisibility(View.GONE);
				findViewById(R.id.iv_preview_pic_overlay).setVisibility(View.GONE);
				findViewById(R.id.txt_preview).setVisibility(View.GONE);
			}
		}
		
		if (flushBackground) {
			loadPreviewBackground();
		} else if (initPending) {
			initPending = false;
			Toast.makeText(this, R.string.alert_init, Toast.LENGTH_SHORT).show();
		}
	}
	
	private void loadPreviewPicture()
	{
		new PreviewPictureLoadTask(this).execute();
	}
	
	private void loadPreviewBackground()
	{
		// An existing dialog is dismissed and shown again. A new one comes from showLoading, which
		// already shows it. Either way the dialog is visible before the task starts.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		} else {
			loadingDialog = LoadingDialog.showLoading(ThemePreview.this, "", "");
		}
		loadingDialog.show();
		new PreviewBackgroundLoadTask(this).execute();
	}

	/**
	 * The change-picture row is enabled only while the use-picture box is checked.
	 */
	private void updateEnabledState()
	{
		changePictureLayout.setEnabled(usePictureCheck.isChecked());
		changePictureText.setEnabled(usePictureCheck.isChecked());
		changePictureIcon.setEnabled(usePictureCheck.isChecked());
	}

	/**
	 * The request code 20000 must match the check in onActivityResult. The lock screen service, when
	 * bound, is told to show its screen with a null second argument while the delete screen is open.
	 */
	final void uninstallTheme()
	{
		Intent intent = new Intent(Intent.ACTION_DELETE);
		intent.setData(Uri.parse("package:" + getPackageName()));
		startActivityForResult(intent, 20000);
		if (themeService != null) {
			try {
				themeService.showLockScreen(getPackageName(), null, false);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void showDeleteConfirm()
	{
		String title = Utils.getString(this, R.string.default_title);
		String cancel = Utils.getString(this, R.string.btn_cancel);
		String delete = Utils.getString(this, R.string.btn_delete);
		String message = Utils.getString(this, R.string.ask_delete_app);
		// The positive button carries the cancel label and only dismisses. The negative button
		// carries the delete label and calls uninstallTheme. setCancelable(false) leaves the
		// buttons as the only way out.
		AlertDialog alertDialog = new AlertDialog.Builder(this).setCancelable(false)
				.setTitle(title).setMessage(message)
				.setPositiveButton(cancel, new DismissClickListener(this))
				.setNegativeButton(delete, new UninstallClickListener(this)).show();
		// The message view is looked up after show(), when the dialog's views exist. Its text is
		// centred, with line spacing of 1.1 times plus 1 pixel.
		TextView textView = (TextView)alertDialog.findViewById(android.R.id.message);
		textView.setGravity(Gravity.CENTER);
		textView.setLineSpacing(1.0f, 1.1f);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Runs for any result code, so the service, when bound, gets this package again whether or
		// not the delete went ahead.
		if (requestCode == 20000 && themeService != null) {
			Logger.debug("onActivityResult:: delete cancel");
			try {
				themeService.showLockScreen(getPackageName(), getPackageName(), false);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
			case R.id.menu_inven: {
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.setPackage("com.renverex.kia.lockscreen.launcher");
				// If the launcher package has a launcher activity, its InvenActivity opens
				// directly. Otherwise the store page for that package opens, or its web page where
				// no store app answers. This activity finishes in both cases.
				ResolveInfo resolveInfo = getPackageManager().resolveActivity(intent, 0);
				if (resolveInfo != null) {
					intent = new Intent(Intent.ACTION_VIEW);
					intent.setClassName("com.renverex.kia.lockscreen.launcher",
							"com.renverex.kia.lockscreen.launcher.InvenActivity");
					intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
							| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
					startActivity(intent);
				} else {
					Logger.error("resolveInfo is null");
					intent = new Intent(Intent.ACTION_VIEW);
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.setData(Uri.parse("market://details?id="
							+ "com.renverex.kia.lockscreen.launcher"));
					try {
						startActivity(intent);
					} catch (android.content.ActivityNotFoundException e) {
						try {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
									"http://play.google.com/store/apps/details?id=com.renverex.kia.lockscreen.launcher")));
						} catch (android.content.ActivityNotFoundException ee) {
							ee.printStackTrace();
						}
					}
				}
				finish();
				break;
			}
			case R.id.btn_setlock_theme: {
				// Without a bound service this click does nothing. With one, RESULT_OK is set, the
				// service gets this package in both arguments with true, and the activity closes.
				if (themeService != null) {
					setResult(Activity.RESULT_OK);
					try {
						themeService.showLockScreen(getPackageName(), getPackageName(), true);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
					finish();
				}
				break;
			}
			case R.id.btn_perview_share: {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				// Shares a plain-text store link built from this package name, through a chooser.
				intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
				intent.setType("text/plain");
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
						| Intent.FLAG_ACTIVITY_NEW_TASK);
		        startActivity(Intent.createChooser(intent, Utils.getString(this, R.string.share)));
				break;
			}
			case R.id.btn_perview_del: {
				// The name comes from the launching intent's EXTRA_THEME_PACKAGE_NAME extra. A
				// missing extras bundle throws and is only logged, which leaves the name null.
				String themeName = null;
				try {
					Intent intent = getIntent();
					themeName = intent.getExtras().getString("EXTRA_THEME_PACKAGE_NAME");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// With no extra, the bound service's getLockText is the second source.
				if (themeName == null && themeService != null) {
					try {
						themeName = themeService.getLockText();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Only a name equal to this package opens the confirmation dialog; any other name,
				// or none, goes straight to uninstallTheme.
				if (themeName != null && getPackageName().equals(themeName)) {
					showDeleteConfirm();
				} else {
					uninstallTheme();
				}
				break;
			}
			case R.id.touch_layout_preview_show_info: {
				// No break: after toggling the box, control falls into the check_show_info case,
				// which saves and applies the new state. A direct tap on the box reaches that case
				// with the box already toggled.
				showInfoCheck.setChecked(!showInfoCheck.isChecked());
			}
			case R.id.check_show_info: {
				if (showInfoCheck.isChecked()) {
					Utils.putStringPref(this, "extra_show_info", "true", null);
				} else {
					Utils.putStringPref(this, "extra_show_info", "false", null);
				}
				applyPreviewState(true, false, false);
				break;
			}
			case R.id.touch_layout_preview_change_wallpaper: {
				Intent intent = new Intent(this, SelectWallpaperActivity.class);
				startActivity(intent);
				break;
			}
			case R.id.touch_layout_preview_use_picture: {
				// Falls through the same way into check_use_picture.
				usePictureCheck.setChecked(!usePictureCheck.isChecked());
			}
			case R.id.check_use_picture: {
				if (usePictureCheck.isChecked()) {
					Utils.putStringPref(this, "extra_use_picture", "true", null);
				} else {
					Utils.putStringPref(this, "extra_use_picture", "false", null);
				}
				updateEnabledState();
				applyPreviewState(false, true, false);
				break;
			}
			case R.id.touch_layout_preview_change_picture: {
				Intent intent = new Intent(this, ThemePhotoAlbumActivity.class);
				startActivity(intent);
				break;
			}
			// Resets to defaults: both switches on, wallpaper and photo files deleted, then a full
			// refresh. PreviewBackgroundLoadTask then rewrites the wallpaper from lock_bg and
			// shows the toast, and PreviewPictureLoadTask finds no photo and shows txt_preview.
			case R.id.btn_init: {
					showInfoCheck.setChecked(true);
					usePictureCheck.setChecked(true);
					Utils.putStringPref(this, "extra_show_info", "true", null);
					Utils.putStringPref(this, "extra_use_picture", "true", null);
					updateEnabledState();
					Utils.deleteFile(SelectWallpaperActivity.getWallpaperPath(this));
					Utils.deleteFile(ThemePhotoAlbumActivity.getPhotoPath());
					initPending = true;
					applyPreviewState(true, true, true);
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preview);
		findViewById(R.id.menu_inven).setOnClickListener(this);
		findViewById(R.id.btn_setlock_theme).setOnClickListener(this);
		findViewById(R.id.btn_perview_share).setOnClickListener(this);
		findViewById(R.id.btn_perview_del).setOnClickListener(this);
		findViewById(R.id.touch_layout_preview_show_info).setOnClickListener(this);
		findViewById(R.id.touch_layout_preview_change_wallpaper).setOnClickListener(this);
		changePictureLayout = (FrameLayout)findViewById(R.id.touch_layout_preview_change_picture);
		changePictureLayout.setOnClickListener(this);
		changePictureText = (TextView)findViewById(R.id.tv_change_picture);
		changePictureIcon = (ImageView)findViewById(R.id.iv_change_picture);
		findViewById(R.id.touch_layout_preview_use_picture).setOnClickListener(this);
		findViewById(R.id.btn_init).setOnClickListener(this);

		showInfoCheck = (CheckBox) findViewById(R.id.check_show_info);
		showInfoCheck.setOnClickListener(this);
		String showTime = Utils.getStringPref(this, "extra_show_info", null);
		// A missing or empty preference is written as "true", so a first start shows the info;
		// after this the value is never null or empty.
		if ("".equals(showTime) || showTime == null) {
			Utils.putStringPref(this, "extra_show_info", "true", null);
			showTime = "true";
		}
		if (showTime == null || "".equals(showTime)) {
			showInfoCheck.setChecked(true);
		} else {
			showInfoCheck.setChecked("true".equals(showTime));
		}

		usePictureCheck = (CheckBox) findViewById(R.id.check_use_picture);
		usePictureCheck.setOnClickListener(this);
		String usePicture = Utils.getStringPref(this, "extra_use_picture", null);
		// Same default-to-"true" rule for the picture preference.
		if ("".equals(usePicture) || usePicture == null) {
			Utils.putStringPref(this, "extra_use_picture", "true", null);
			usePicture = "true";
		}
		if (usePicture == null || "".equals(usePicture)) {
			usePictureCheck.setChecked(true);
		} else {
			usePictureCheck.setChecked("true".equals(usePicture));
		}
		updateEnabledState();

		// Loads all three parts from the saved preferences and files.
		applyPreviewState(true, true, true);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Each pause undoes the bind made in onResume.
		unbindService(serviceConnection);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		Intent intent = new Intent();
		intent.setAction("com.renverex.kia.lockscreen.aidl");
		// Binds by action name with BIND_AUTO_CREATE; themeService stays null until
		// ThemePreviewConnection receives the binder.
		ThemePreview.this.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
		// The picture and background are reloaded from their files on every resume, so files
		// written while this activity was paused are shown.
		applyPreviewState(false, true, true);
	}

}
