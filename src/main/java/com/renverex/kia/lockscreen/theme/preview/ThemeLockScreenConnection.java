package com.renverex.kia.lockscreen.theme.preview;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.renverex.kia.lockscreen.ipc.LockScreenStub;

/**
 * The Class ThemeLockScreenConnection.
 */
class ThemeLockScreenConnection implements ServiceConnection
{
	
	/** The lock screen. */
	final ThemeLockScreen lockScreen;

	/**
	 * Instantiates a new theme lock screen connection.
	 *
	 * @param lockScreen the lock screen
	 */
	ThemeLockScreenConnection(ThemeLockScreen lockScreen)
	{
		this.lockScreen = lockScreen;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service)
	{
		// themeService holds the service interface only while bound. After a disconnect it is null,
		// so users must check it before calling.
		lockScreen.themeService = LockScreenStub.asInterface(service);
	}

	@Override
	public void onServiceDisconnected(ComponentName name)
	{
		lockScreen.themeService = null;
	}

}
