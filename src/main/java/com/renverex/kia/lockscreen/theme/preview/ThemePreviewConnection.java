package com.renverex.kia.lockscreen.theme.preview;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.renverex.kia.lockscreen.ipc.LockScreenStub;

/**
 * The Class ThemePreviewConnection.
 */
class ThemePreviewConnection implements ServiceConnection
{
	
	/** The preview. */
	final ThemePreview preview;
	
	/**
	 * Instantiates a new theme preview connection.
	 *
	 * @param preview the preview
	 */
	ThemePreviewConnection(ThemePreview preview)
	{
			this.preview = preview;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service)
	{
		// Cleared on disconnect, so ThemePreview treats null as not connected.
		preview.themeService = LockScreenStub.asInterface(service);
	}

	@Override
	public void onServiceDisconnected(ComponentName name)
	{
		preview.themeService = null;
	}

}
