/*
 * Robolectric shadow, matched by class name because the class lies outside the public SDK, that
 * replaces its one static check.
 */
package com.pelsalix.trucker;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Lets LocalActivityManager (MainActivity's ActivityGroup) start activities on SDK 35 under Robolectric. */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {
	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		// False for every context and intent, so no intent is ever treated as one for an SDK
		// sandbox activity.
		return false;
	}
}
