/*
 * Three static helpers: a PackageInfoFlags built from 0, an unchecked cast of an Object to
 * OnBackInvokedCallback, and registration of a callback at PRIORITY_OVERLAY.
 */
package app.core;

import android.content.pm.PackageManager;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public abstract class BackInvokeCompat {
	public static PackageManager.PackageInfoFlags defaultPackageInfoFlags() {
		return PackageManager.PackageInfoFlags.of(0L);
	}

	public static OnBackInvokedCallback asBackCallback(Object callback) {
		// An argument that is not a callback throws ClassCastException.
		return (OnBackInvokedCallback) callback;
	}

	public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, androidx.activity.s_2 callback) {
		dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, callback);
	}
}
