/*
 * Resolves the platform API level once, at class load, by reading the string SDK field and falling
 * back to the integer SDK_INT field.
 */
package app.core2;

import android.os.Build;

import java.lang.reflect.Field;

import logging.Logger;

public abstract class AndroidVersion {
	public static final int apiLevel;
	public static boolean enabled;
	public static final long[] retryDelays = {100, 200, 300, 400, 500, 400, 300, 200, 500};


	static {
		int l;
		try {
			final Field f = Build.VERSION.class.getField("SDK");
			// A non-numeric SDK string throws and sends control to the SDK_INT read.
			l = Integer.parseInt((String) f.get(null));
		} catch (final Exception ex1) {
			try {
				final Field f = Build.VERSION.class.getField("SDK_INT");
				l = f.getInt(null);
			} catch (final Exception ex2) {
				Logger.error("get ApiLevel Exception", ex1);
				// Reached only when both reads fail.
				l = 3;
			}
		}
		apiLevel = l;
		enabled = false;
	}
}
