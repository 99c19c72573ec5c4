/*
 * Writes info-level Android logs under one fixed tag. Logging is off by default and runs only
 * after openLog is called or isLogOpen is set.
 */
package com.alvilia.platform.tools;

import android.util.Log;

public class DomePfLog {
	private static final String TAG = "DomePfLog";
	public static boolean isLogOpen = false;

	public static void log(String head, String body) {
		if (isLogOpen) {
			Log.i(TAG, "---" + head + "---" + body);
		}
	}

	public static void log(String info) {
		if (isLogOpen) {
			Log.i(TAG, info);
		}
	}

	public static void openLog() {
		isLogOpen = true;
	}
}
