/*
 * Service side of the lock screen Binder interface. A subclass implements the three methods.
 * onTransact decodes each incoming call by its transaction code, checks the interface token, and
 * reads the arguments in the proxy's order. It then calls the method and writes a no-exception
 * header, followed by the result for getLockText. asInterface hands callers either a local object
 * or a LockScreenProxy over the Binder.
 */
package com.renverex.kia.lockscreen.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class LockScreenStub extends Binder implements LockScreenInterface {
	/**
	 * Token the proxy writes first and enforceInterface checks, so both sides must use exactly
	 * this string.
	 */
	final static String DESCRIPTOR = "com.renverex.kia.lockscreen.aidl.lockscreenif";
	
	/**
	 * Codes count up from FIRST_CALL_TRANSACTION and must stay identical to the ones the proxy
	 * sends.
	 */
	static final int TRANSACTION_showLockScreen = IBinder.FIRST_CALL_TRANSACTION + 0;
	static final int TRANSACTION_setLockText = IBinder.FIRST_CALL_TRANSACTION + 1;
	static final int TRANSACTION_getLockText = IBinder.FIRST_CALL_TRANSACTION + 2;
	
	// Cast an IBinder object into a LockScreenInterface,
	// generating a proxy if needed.
	public static LockScreenInterface asInterface(IBinder obj) {
		if ((obj == null)) {
			return null;
		}
		// A local object registered under DESCRIPTOR is returned as is, so calls skip parceling;
		// any other Binder is wrapped in a proxy.
		IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		if (((iin != null) && (iin instanceof LockScreenInterface))) {
			return ((LockScreenInterface) iin);
		}
		return new LockScreenProxy(obj);
	}	
	
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
		case INTERFACE_TRANSACTION: {
			reply.writeString(DESCRIPTOR);
			return true;
		}
		case TRANSACTION_showLockScreen: {
			data.enforceInterface(DESCRIPTOR);
			String title = data.readString();
			String text = data.readString();
			boolean sound = 0 != data.readInt();
			showLockScreen(title, text, sound);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_setLockText: {
			data.enforceInterface(DESCRIPTOR);
			String text = data.readString();
			setLockText(text);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_getLockText: {
			data.enforceInterface(DESCRIPTOR);
			String result = this.getLockText();
			reply.writeNoException();
			reply.writeString(result);
			return true;
		}
		}
		// Unknown codes fall through to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}
}
