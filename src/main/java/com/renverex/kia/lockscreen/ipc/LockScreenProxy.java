/*
 * Client side of the lock screen Binder interface. Each method writes the interface token and then
 * its arguments into a pooled Parcel, and sends it with a blocking transact to the remote Binder.
 * It then rethrows any exception the remote side recorded in the reply. Argument order must match
 * what LockScreenStub.onTransact reads.
 */
package com.renverex.kia.lockscreen.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class LockScreenProxy implements LockScreenInterface {
	private IBinder remote;

	LockScreenProxy(IBinder remote) {
		this.remote = remote;
	}
	
	@Override
	public IBinder asBinder() {
		return remote;
	}

	@Override
	public String getLockText() throws RemoteException {
		Parcel cData = Parcel.obtain();
		Parcel cReply = Parcel.obtain();
		String result;
		try {
			cData.writeInterfaceToken(LockScreenStub.DESCRIPTOR);
			remote.transact(LockScreenStub.TRANSACTION_getLockText, cData, cReply, 0);
			// readException must come before readString because the stub writes the no-exception
			// header ahead of the result string.
			cReply.readException();
			result = cReply.readString();
		} finally {
			// Both parcels return to the pool even when transact or readException throws; in that
			// case no result is returned.
			cReply.recycle();
			cData.recycle();
		}
		
		return result;
	}

	@Override
	public void setLockText(String text) throws RemoteException {
		Parcel cData = Parcel.obtain();
		Parcel cReply = Parcel.obtain();
		try {
			cData.writeInterfaceToken(LockScreenStub.DESCRIPTOR);
			cData.writeString(text);
			remote.transact(LockScreenStub.TRANSACTION_setLockText, cData, cReply, 0);
			cReply.readException();
		} finally {
			cReply.recycle();
			cData.recycle();
		}
	}

	@Override
	public void showLockScreen(String title, String text, boolean sound) throws RemoteException {
		Parcel cData = Parcel.obtain();
		Parcel cReply = Parcel.obtain();
		
		try {
			cData.writeInterfaceToken(LockScreenStub.DESCRIPTOR);
			cData.writeString(title);
			cData.writeString(text);
			// The boolean travels as an int, 1 or 0, and the stub treats any nonzero value as
			// true.
			cData.writeInt(sound ? 1 : 0);
			remote.transact(LockScreenStub.TRANSACTION_showLockScreen, cData, cReply, 0);
			cReply.readException();
		} finally {
			cReply.recycle();
			cData.recycle();
		}		
	}
}
