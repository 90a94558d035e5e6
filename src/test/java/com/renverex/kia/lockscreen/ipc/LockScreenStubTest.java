/*
 * Checks the lock-screen binder interface under Robolectric: calls made on the LockScreenProxy
 * that LockScreenStub.asInterface returns for a LauncherStandIn arrive in the service's fields. A
 * transaction whose interface token names another interface is answered with a SecurityException
 * and changes nothing.
 */
package com.renverex.kia.lockscreen.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Parcel;

import com.renverex.kia.lockscreen.launcher.LauncherStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LockScreenStubTest {

	@Test
	public void theThreeCallsGoThroughTheProxyToTheService() throws Exception {
		LauncherStandIn service = new LauncherStandIn();
		LockScreenInterface proxy = LockScreenStub.asInterface(service);
		// This assertion makes the later calls go through the proxy's Parcels and transact rather
		// than straight to the service object.
		assertTrue(proxy instanceof LockScreenProxy);

		proxy.showLockScreen("title", "text", true);
		assertEquals("title", service.lastTitle);
		assertEquals("text", service.lastText);
		assertTrue(service.lastSound);

		proxy.setLockText("3");
		assertEquals("3", service.lockText);
		assertEquals("3", proxy.getLockText());
	}

	@Test
	public void aWrongInterfaceTokenIsRefused() throws Exception {
		LauncherStandIn service = new LauncherStandIn();
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		data.writeInterfaceToken("another.interface");
		data.writeString("text");
		service.transact(LockScreenStub.TRANSACTION_setLockText, data, reply, 0);
		try {
			// readException rethrows the exception the service wrote into the reply, so returning
			// normally would mean the wrong token was accepted.
			reply.readException();
			fail("the wrong token was accepted");
		} catch (SecurityException expected) {
		}
		assertEquals(null, service.lockText);
		assertFalse(service.lastSound);
	}
}
