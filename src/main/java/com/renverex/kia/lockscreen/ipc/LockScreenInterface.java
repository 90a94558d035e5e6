/*
 * Binder interface for a lock screen service: callers can show the lock screen with a title, text
 * and sound flag, and set or read its text.
 */
package com.renverex.kia.lockscreen.ipc;

import android.os.IInterface;
import android.os.RemoteException;

public interface LockScreenInterface extends IInterface {
	public void showLockScreen(String title, String text, boolean sound) throws RemoteException;
	public void setLockText(String text) throws RemoteException;
	public String getLockText() throws RemoteException;
}
