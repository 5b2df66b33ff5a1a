/*
 * Wraps android.util.Log behind the public isDebug switch and ignores null messages. The
 * one-argument methods log under the fixed tag "why", and the overloads take the caller's tag.
 */
package com.sylario.app.base.Utils;

import android.util.Log;

public class L {
	private L() {
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	private static final String TAG = "why";
	public static boolean isDebug = true;

	public static void i(String info) {
		if (isDebug && info != null) {
			// Longer messages are logged in 4000-char pieces. For example, 9000 chars become
			// 0–4000, 4000–8000 and 8000–9000.
			if (info.length() > 4000) {
				for (int i = 0; i < info.length(); i += 4000) {
					if (i + 4000 < info.length()) {
						i(TAG, info.substring(i, i + 4000));
					} else {
						i(TAG, info.substring(i, info.length()));
					}
				}
			} else {
				i(TAG, info);
			}
		}

	}

	public static void d(String debug) {
		if (isDebug && debug != null)
			Log.d(TAG, debug);
	}

	public static void e(String error) {
		if (isDebug && error != null)
			Log.e(TAG, error);
	}

	public static void v(String verbose) {
		if (isDebug && verbose != null)
			Log.v(TAG, verbose);
	}

	public static void i(String TAG, String info) {
		if (isDebug && info != null)
			Log.i(TAG, info);
	}

	public static void d(String TAG, String debug) {
		if (isDebug && debug != null)
			Log.i(TAG, debug);
	}

	public static void e(String TAG, String error) {
		if (isDebug && error != null)
			Log.i(TAG, error);
	}

	public static void v(String TAG, String verbose) {
		if (isDebug && verbose != null)
			Log.i(TAG, verbose);
	}
}
