package com.alvilia.statistics;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts one statistics payload, trying again after a failure until ConstantInner.MAX_SendTimes
 * tries in all. Init_executeTimes must be called before the first sendPost.
 */
public class DomeHttpRequest {
	private static final String TAG = "DomeHttpRequest";
	private int executeTimes;

	public void Init_executeTimes() {
		executeTimes = 0;
	}

	public void sendPost(String data, String url) {
		executeTimes++;
		int code = -1;
		try {
			HttpURLConnection conn = post(data, url);
			code = conn.getResponseCode();
			conn.disconnect();
		} catch (IOException e) {
			DataUploadTool.showDomeLog(TAG, e.toString());
		}
		DataUploadTool.showDomeLog(TAG, "send " + executeTimes + " code:" + code);
		if (code != HttpURLConnection.HTTP_OK && executeTimes < ConstantInner.MAX_SendTimes) {
			sendPost(data, url);
		}
	}

	/**
	 * Opens a POST to url with ConstantInner's timeouts and writes data to it as UTF-8 JSON.
	 */
	public static HttpURLConnection post(String data, String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(ConstantInner.CONNECT_TIMEOUT_MS);
		conn.setReadTimeout(ConstantInner.READ_TIMEOUT_MS);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(data.getBytes("UTF-8"));
		out.close();
		return conn;
	}
}
