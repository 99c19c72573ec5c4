package com.alvilia.platform.httphelper;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Network and device helpers for the account and statistics calls.
 */
public class NetUtils {
	/**
	 * One UUID per device: made on the first call and kept in the app's preferences, so every
	 * later launch reports the same one.
	 */
	public static class DeviceUuidFactory {
		private static final String PREFS_FILE = "dome_device";
		private static final String PREFS_DEVICE_UUID = "device_uuid";
		private final UUID uuid;

		public DeviceUuidFactory(Context context) {
			SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
			String saved = prefs.getString(PREFS_DEVICE_UUID, null);
			if (saved == null) {
				saved = UUID.randomUUID().toString();
				prefs.edit().putString(PREFS_DEVICE_UUID, saved).commit();
			}
			uuid = UUID.fromString(saved);
		}

		public UUID getDeviceUuid() {
			return uuid;
		}
	}
}
