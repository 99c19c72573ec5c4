package com.alvilia.statistics;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers of the statistics SDK: stored counters, debug log, messages, times and the local IP.
 * No method here returns null, since every value goes into an event body.
 */
public class DataUploadTool {
	private static final String TAG = "DomeStatistic";
	private static final String PREFS_FILE = "dome_statistic";
	private static boolean isDomeDebug = false;

	public static int obtainIntData(Context context, String key, int defValue) {
		return context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE).getInt(key, defValue);
	}

	public static void saveIntData(Context context, String key, int value) {
		context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
	}

	public static void setDomeDebug(boolean isDebug) {
		isDomeDebug = isDebug;
	}

	public static void showDomeLog(String tag, String msg) {
		if (isDomeDebug) {
			Log.d(tag, msg);
		}
	}

	public static void showMsg(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static String currentTimeFormatLineSecond() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	/** The DayID, as yyyyMMdd. */
	public static String currentTimeFormatDay() {
		return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
	}

	public static long currentTimeStampSec() {
		return System.currentTimeMillis() / 1000;
	}

	/** The first IPv4 address of this device that is not a loopback one, "" when there is none. */
	public static String getLocalIpAddress(Context context) {
		try {
			for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			showDomeLog(TAG, e.toString());
		}
		return "";
	}
}
