/*
 * Shows the lock screen preview: a clock driven by a RefreshHandler, an optional photo and a
 * wallpaper loaded by background tasks, and a ThemePhotoView whose selection messages go to a
 * StepHandler. Window flags let it appear over the system keyguard and dismiss it. Each resume
 * binds to the lock screen service by action, and each pause unbinds it. Before unbinding, a pause
 * not caused by a long press disables the keyguard and, if onModeSelected recorded a mode, sends
 * that mode's code to the service. The longPressed flag, set by a long press on the photo and
 * cleared on resume and on new intents, tells these two kinds of pause apart.
 */
package com.renverex.kia.lockscreen.theme.preview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renverex.kia.lockscreen.ipc.LockScreenInterface;
import com.renverex.kia.lockscreen.theme.surfaceview.ThemePhotoView;
import com.renverex.util.AppActivity;
import com.renverex.util.Logger;
import com.renverex.util.Utils;
import com.renverex.util.ViewCleaner;

import java.util.Calendar;

public class ThemeLockScreen extends AppActivity implements View.OnClickListener, View.OnLongClickListener {
    public static final String EXTRA_FULL_SCREEN = "EXTRA_FULL_SCREEN";
    public static final String EXTRA_SECURITY_TYPE = "EXTRA_SECURITY_TYPE";

    /**
     * Mode 2 is the starting choice; modeToCode turns it into "4", the same code as its default
     * branch.
     */
    public ThemeLockScreen() {
        selectedMode  = 2;
    }

    public void onClick(View view) {
    	int id = view.getId();
        switch (id) {
        default:
            break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        longPressed = false;
        Logger.debug("ThemeLockScreen::onCreate");
        try {
        	// getExtras() is null when the intent carries no extras; the resulting exception is
        	// caught, and the window then stays not full screen.
        	if (getIntent().getExtras().getBoolean(ThemeLockScreen.EXTRA_FULL_SCREEN)) {
        		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        	}
        } catch (Exception e) {
        	e.printStackTrace();
        }
        try {
        	String securityType = getIntent().getExtras().getString(ThemeLockScreen.EXTRA_SECURITY_TYPE);
        	// Only a non-empty value other than "0" counts as a secure lock; with no extras the
        	// catch leaves secureLock false.
        	secureLock = (securityType != null && !"".equals(securityType) && !"0".equals(securityType));
        } catch (Exception e) {
        	e.printStackTrace();
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        setContentView(R.layout.lockscreen);

        mTxtTimeInfo = (TextView) findViewById(R.id.txt_time_info);
        mTxtDayInfo = (TextView) findViewById(R.id.txt_day_info);
        mTxtNoon = (TextView) findViewById(R.id.txt_noon);
        clockHandler = new RefreshHandler(this, getMainLooper());
        // Sends what 0 to the RefreshHandler at once; onDestroy removes pending what-0 messages
        // from the same handler.
        clockHandler.sendEmptyMessage(0);
        themePhotoView = (ThemePhotoView) findViewById(R.id.surfaceview_lock);
        themePhotoView.selectionHandler = new StepHandler(this, Looper.getMainLooper());
        this.pictureView = (ImageView) findViewById(R.id.iv_picture);
        String showInfo = Utils.getStringPref(this, "extra_show_info", null);
        // A missing or empty preference counts as "true", so the extra info is shown by default;
        // any value other than "true" hides it. INVISIBLE keeps its layout space.
        if ("".equals(showInfo) || showInfo == null) {
        	showInfo = "true";
        }
        if ("true".equals(showInfo)) {
        	findViewById(R.id.layout_extra_show_info).setVisibility(View.VISIBLE);
        } else {
        	findViewById(R.id.layout_extra_show_info).setVisibility(View.INVISIBLE);
        }
        String usePictureOption = Utils.getStringPref(this, "extra_use_picture", null);
        if ("".equals(usePictureOption) || usePictureOption == null) {
        	usePictureOption = "true";
        }
        // The photo option uses the same default-true rule. When it is off, every picture view and
        // the add-photo prompt is hidden and no photo task is started.
        usePicture = "true".equals(usePictureOption);
        if (usePicture) {
        	findViewById(R.id.txt_add_photo).setOnLongClickListener(this);
        	findViewById(R.id.iv_picture).setOnLongClickListener(this);
        	loadPhoto();
        } else {
        	findViewById(R.id.iv_picture).setVisibility(View.INVISIBLE);
        	findViewById(R.id.iv_picture2).setVisibility(View.INVISIBLE);
        	findViewById(R.id.iv_picture3).setVisibility(View.INVISIBLE);
        	findViewById(R.id.txt_add_photo).setVisibility(View.INVISIBLE);
        }
        backgroundLayout = (LinearLayout) findViewById(R.id.layout_background);
        loadBackground();
    }

    @Override
    protected void onDestroy() {
    	// Frees the photo bitmaps, drops pending what codes 0 to 4 on the dialogs handler and what
    	// 0 on the clock handler, and recycles the background's views before the activity goes
    	// away.
    	if (themePhotoView != null) {
    		themePhotoView.recycleBitmaps();
    	}
    	if (closeDialogsHandler != null) {
            for (int i = 0; i < 5; i++) {
            	closeDialogsHandler.removeMessages(i);
            }
        }
    	if (clockHandler != null) {
    		clockHandler.removeMessages(0);
    	}
    	ViewCleaner.recycleView(findViewById(R.id.layout_background));
    	System.gc();
        super.onDestroy();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        // On API 13 and below the Home key is consumed here; on newer versions, and for every
        // other key, default handling applies.
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
            switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
                return true;
            default:
                break;
            }
        }
        return super.onKeyDown(keyCode, msg);
    }

    public boolean onLongClick(View v) {
        switch (v.getId()) {
        case R.id.iv_picture:
        case R.id.txt_add_photo:
            // Marks the pause that follows as caused by the long press, so onPause skips disabling
            // the keyguard and sending the mode.
            longPressed = true;
        	FinalStepHandler handler = new FinalStepHandler(this, getMainLooper());
        	handler.sendEmptyMessage(0);
            break;
        }
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        longPressed = false;
        Logger.debug("ThemeLockScreen::onNewIntent");
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        Logger.debug("ThemeLockScreen::onPause");
        super.onPause();
        // The keyguard lock is created with KEYGUARD_SERVICE as its tag. Resetting modeChosen
        // makes each choice reach the service at most once.
        if (!longPressed) {
            try {
                KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
                if (keyguardManager != null) {
                    KeyguardManager.KeyguardLock keyguardLock = keyguardManager.newKeyguardLock(KEYGUARD_SERVICE);
                    if (keyguardLock != null) {
                        keyguardLock.disableKeyguard();
                    }
                }
                if (modeChosen && themeService != null) {
                	themeService.setLockText(modeToCode());
                	modeChosen = false;
                }
            } catch (Exception e) {
            	e.printStackTrace();
            }
        }
        // Pairs with the bindService call in onResume, so each resume/pause cycle binds once and
        // unbinds once.
        unbindService(serviceConnection);
    }

    @Override
    protected void onResume() {
        Logger.debug("ThemeLockScreen::onResume");
        super.onResume();
        Intent intent = new Intent();
		intent.setAction("com.renverex.kia.lockscreen.aidl");
		bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
		// The add-photo prompt is visible only while pictureView's background is not a
		// BitmapDrawable.
		if (usePicture && pictureView != null) {
			if (pictureView.getBackground() instanceof BitmapDrawable) {
	    		Logger.debug("pictureView has Bitmap");
	    		findViewById(R.id.txt_add_photo).setVisibility(View.INVISIBLE);
	    	} else {
	    		Logger.debug("pictureView has not Bitmap");
	    		findViewById(R.id.txt_add_photo).setVisibility(View.VISIBLE);
	    	}
		}
        // Cleared here as well, so a long press affects only the pause that directly follows it.
        longPressed = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    @SuppressLint("NewApi")
	@Override
    public void onAttachedToWindow() {
        // The keyguard window type is applied only up to API 13, before the window attaches; any
        // failure is only printed.
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
            try {
            	getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD);
            } catch (Exception e) {
            	e.printStackTrace();
            }
        }
        super.onAttachedToWindow();
    }

    /**
     * Empty override, so the Back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only for a secure lock: every focus change, gained or lost, sends what 0 to the
        // CloseDialogsHandler.
        if (secureLock && closeDialogsHandler != null) {
        	closeDialogsHandler.sendEmptyMessage(0);
        }
    }
    private void loadBackground() {
    	new WallpaperLoadTask(this).execute();
	}
    
    private void loadPhoto() {
    	new PhotoAlbumLoadTask(this).execute();
    }

    /**
     * Modes 0 to 4 are stored and flagged, and they finish the activity so the following onPause
     * can send their code. Mode 5 opens the photo album picker from the given activity and keeps
     * this screen open. Any other value is ignored.
     */
    final void onModeSelected(Activity context, int newMode) {
        switch (newMode) {
        default:
            break;
        case 0:
        case 1:
        case 2:
        case 3:
        case 4:
            selectedMode = newMode;
            modeChosen = true;
            finish();
            break;
        case 5:
            Intent intent = new Intent(this, ThemePhotoAlbumActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
        			| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            context.startActivity(intent);
            break;
        }
    }

    /**
     * Maps the selected mode to the string sent to the service: 0 to "2", 1 to "3", 2 to "4", 3 to
     * "1", 4 to "0", and any other value to "4".
     */
    private String modeToCode() {
    	String result = null;
        switch (selectedMode) {
        case 0:
            result = "2";
            break;

        case 1:
            result = "3";
            break;

        case 2:
            result = "4";
            break;

        case 3:
            result = "1";
            break;
        case 4:
            result = "0";
            break;

        default:
            result = "4";
            break;
        }
        return result;
    }

    protected void updateClock() {
        try {
            Calendar calendar = Calendar.getInstance();
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int hourAmPm = calendar.get(Calendar.AM_PM);
            int min = calendar.get(Calendar.MINUTE);
            if (mTxtTimeInfo == null) {
            	mTxtTimeInfo = (TextView) findViewById(R.id.txt_time_info);
            }
            if (mTxtDayInfo == null) {
            	mTxtDayInfo = (TextView) findViewById(R.id.txt_day_info);
            }
            // DAY_OF_WEEK is 1 for Sunday, so subtracting 1 indexes dayNames from 0; Math.max
            // keeps the index from going negative.
            dayOfWeek = Math.max(0, dayOfWeek - 1);
            if (mTxtNoon == null) {
            	mTxtNoon = (TextView) findViewById(R.id.txt_noon);
            }
            mTxtNoon.setText(hourAmPm == Calendar.AM ? "Am" : "pm");
            // Hours use the 0-23 range and are padded to two digits, so 9:05 shows as "09:05". The
            // am/pm label is set separately from this 24-hour text.
            mTxtTimeInfo.setText((hour < 10 ? "0" : "") + hour 
    				+ ":" + (min < 10 ? "0" : "") + min);
    		// Calendar.MONTH is 0-based, matching monthShortNames, so index 0 gives "Jan".
    		mTxtDayInfo.setText(dayNames[dayOfWeek] + ", " + day + " " + monthShortNames[month]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
	public void finish() {
		Logger.debug("finish!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
		super.finish();
	}
    /**
     * Bound in each onResume and unbound in each onPause; themeService is the interface onPause
     * calls setLockText on.
     */
    ServiceConnection serviceConnection = new ThemeLockScreenConnection(this);
	LockScreenInterface themeService;
	Handler closeDialogsHandler = new CloseDialogsHandler(this);
	private boolean longPressed;
	private ThemePhotoView themePhotoView;
	Handler clockHandler;
	private boolean modeChosen;
	private boolean usePicture;
	private boolean secureLock;
	/**
	 * Values 0 to 4 are the valid choices; modeToCode turns them into service codes.
	 */
	private int selectedMode;
	private TextView mTxtDayInfo;
	private TextView mTxtTimeInfo;
	private TextView mTxtNoon;
	public static ImageView pictureView;
	private final String[] dayNames = { "Sunday", "Monday", "Tuesday",
			"Wednesday", "Thursday", "Friday", "Saturday" };
	private final String[] monthNames = { "January", "February", "March",
			"April", "May", "June", "July", "August", "September", "October",
			"November", "December" };
	private final String[] monthShortNames = { "Jan", "Feb", "Mar", "Apr",
			"May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
	LinearLayout backgroundLayout;
}
