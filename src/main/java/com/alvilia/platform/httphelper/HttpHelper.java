/*
 * Sends login and recharge requests to the account server and hands the reply text back. Both
 * request methods build a map of string fields and pass it to post, which adds an MD5 sign of
 * those fields and the app secret, then writes the JSON on a new thread through
 * DomeHttpRequest.post. The reply, or FAILED_REPLY when anything fails, is delivered through the
 * activity's runOnUiThread. domePassportInit must run first, since post reads the activity and
 * secret that it stores in the shared instance.
 */
package com.alvilia.platform.httphelper;

import android.app.Activity;

import com.alvilia.platform.tools.json.JsonUtil;
import com.alvilia.statistics.DomeHttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests to the Dome account server. Each one is a signed JSON POST made off the main thread;
 * the reply text reaches the callback on the main thread. A request that fails gives the callback
 * a reply with code -1 and a message instead.
 */
public class HttpHelper {
	private static final String PASSPORT_URL = "http://passport.dome.example/api/";
	/**
	 * Same shape as a server reply, so callers can parse a failure the way they parse a real
	 * answer, by reading code -1.
	 */
	private static final String FAILED_REPLY = "{\"code\":-1,\"message\":\"网络请求失败，请稍后重试\"}";
	private static HttpHelper httpHelper;
	private Activity activity;
	private String appSecret;

	public interface DomeHttpCallback {
		public void onCallBack(String str);
	}

	private HttpHelper() {
	}

	public static HttpHelper getInstance() {
		if (httpHelper == null) {
			httpHelper = new HttpHelper();
		}
		return httpHelper;
	}

	/**
	 * Every later post reads both fields; without this call the network thread has no activity to
	 * post the reply to.
	 */
	public void domePassportInit(Activity ac, Map<String, String> initMap) {
		this.activity = ac;
		this.appSecret = initMap.get("dome_app_secret");
	}

	public void domePassportLogin(String channel, String gameId, Map<String, String> params,
			DomeHttpCallback callback) throws UnsupportedEncodingException, JSONException {
		// A copy, so the caller's map is left as it was; channel and game_id are put after it and
		// replace any same keys that params holds.
		Map<String, String> body = new HashMap<String, String>(params);
		body.put("channel", channel);
		body.put("game_id", gameId);
		post("login", body, callback);
	}

	public void domePassportRecharge(String token, String domeUserId, String channel,
			String gameId, String amount, String productId, String productName, String extra,
			DomeHttpCallback callback) throws UnsupportedEncodingException, JSONException {
		Map<String, String> body = new HashMap<String, String>();
		body.put("token", token);
		body.put("dome_user_id", domeUserId);
		body.put("channel", channel);
		body.put("game_id", gameId);
		body.put("amount", amount);
		body.put("product_id", productId);
		body.put("product_name", productName);
		body.put("extra", extra);
		post("recharge", body, callback);
	}

	/**
	 * MD5 (lowercase hex) of "key=value&" for every parameter in key order, then the app secret.
	 */
	public static String sign(Map<String, String> params, String secret)
			throws UnsupportedEncodingException {
		StringBuilder text = new StringBuilder();
		// The TreeMap orders the keys, so the sign does not depend on map order: {b=2, a=1} with
		// secret S signs "a=1&b=2&S".
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
			text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
		}
		text.append(secret);
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff gives 0 to 255, so each of the 16 digest bytes becomes exactly
				// two hex digits, 32 in all.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private void post(String path, Map<String, String> params, final DomeHttpCallback callback)
			throws UnsupportedEncodingException, JSONException {
		// The sign covers params only and is added after it is computed, so the sign key is never
		// part of its own input.
		JSONObject body = new JSONObject(params);
		body.put("sign", sign(params, appSecret));
		final String url = PASSPORT_URL + path;
		final String data = body.toString();
		// Each request gets its own thread, since Android does not allow network calls on the main
		// thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String reply;
				try {
					HttpURLConnection conn = DomeHttpRequest.post(data, url);
					// HttpURLConnection throws from getInputStream on an error status, so a
					// non-2xx reply also ends up as FAILED_REPLY.
					reply = new String(new JsonUtil().inputStreamToBytes(conn.getInputStream()), "UTF-8");
				} catch (Exception e) {
					e.printStackTrace();
					reply = FAILED_REPLY;
				}
				final String result = reply;
				// The callback runs on the main thread once per request, with either the server
				// text or FAILED_REPLY.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						callback.onCallBack(result);
					}
				});
			}
		}).start();
	}
}
