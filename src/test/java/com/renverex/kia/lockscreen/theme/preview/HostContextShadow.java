package com.renverex.kia.lockscreen.theme.preview;

import android.content.Intent;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The host's rule for implicit service Intents: like real Android, they are refused only from
 * targetSdkVersion 21 on. Robolectric's own shadow refuses them whatever the target.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class HostContextShadow extends ShadowContextImpl {

	@Implementation
	@Override
	protected void validateServiceIntent(Intent service) {
		if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion
				>= Build.VERSION_CODES.LOLLIPOP) {
			super.validateServiceIntent(service);
		}
	}
}
