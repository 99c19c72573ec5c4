package passport;

import com.alvilia.platform.httphelper.HttpHelper;
import com.alvilia.platform.tools.json.JsonUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Dome account server that HttpHelper calls, on the JDK's HTTP server at
 * 127.0.0.1. It checks each request's sign with the app secret. login gives the channel user
 * (the uid before ':' in the Baidu access token) a dome user id, kept for later logins, and a new
 * token; is_first_login is "1" only the first time. recharge checks the token against the user
 * and creates a new orderNo, with the request's extra as "ext". A bad sign, an unknown token or a
 * missing value gets a code other than 1000 and a message.
 */
public class DomeAccountServer {
	private static final String[] RECHARGE_KEYS = {"token", "dome_user_id", "channel", "game_id",
			"amount", "product_id", "product_name", "extra"};
	/** How long a new token lasts, in milliseconds. */
	public long tokenLifetime = 24 * 3600 * 1000L;
	private final HttpServer server;
	private final String appSecret;
	private final Map<String, String> domeUserIds = new HashMap<String, String>();
	private final Map<String, String> tokens = new HashMap<String, String>();
	private final List<JSONObject> requests = new ArrayList<JSONObject>();
	private final List<JSONObject> replies = new ArrayList<JSONObject>();
	private int orders = 0;

	public DomeAccountServer(int port, String appSecret) throws IOException {
		this.appSecret = appSecret;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/api/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String reply;
				try {
					JSONObject request = new JSONObject(new String(
							new JsonUtil().inputStreamToBytes(exchange.getRequestBody()), "UTF-8"));
					JSONObject answer = answer(exchange.getRequestURI().getPath(), request);
					record(request, answer);
					reply = answer.toString();
				} catch (Exception e) {
					reply = "{\"code\":1001,\"message\":\"请求格式错误\"}";
				}
				byte[] bytes = reply.getBytes("UTF-8");
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
				exchange.sendResponseHeaders(200, bytes.length);
				OutputStream out = exchange.getResponseBody();
				out.write(bytes);
				out.close();
			}
		});
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** The requests received so far, oldest first. */
	public synchronized List<JSONObject> getRequests() {
		return new ArrayList<JSONObject>(requests);
	}

	/** The replies sent so far, oldest first. */
	public synchronized List<JSONObject> getReplies() {
		return new ArrayList<JSONObject>(replies);
	}

	private synchronized void record(JSONObject request, JSONObject reply) {
		requests.add(request);
		replies.add(reply);
	}

	private synchronized JSONObject answer(String path, JSONObject request) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		Iterator<String> keys = request.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			if (!key.equals("sign")) {
				params.put(key, request.isNull(key) ? null : request.getString(key));
			}
		}
		if (!HttpHelper.sign(params, appSecret).equals(request.optString("sign"))) {
			return refuse(1002, "签名错误");
		}
		if (path.endsWith("/login")) {
			return login(params.get("accessToken"));
		}
		if (path.endsWith("/recharge")) {
			return recharge(params);
		}
		return refuse(1004, "接口不存在");
	}

	private JSONObject login(String accessToken) throws JSONException {
		if (accessToken == null || accessToken.indexOf(':') <= 0) {
			return refuse(1003, "缺少参数accessToken");
		}
		String channelUserId = accessToken.substring(0, accessToken.indexOf(':'));
		boolean first = !domeUserIds.containsKey(channelUserId);
		if (first) {
			domeUserIds.put(channelUserId, String.valueOf(100001 + domeUserIds.size()));
		}
		String token = UUID.randomUUID().toString();
		tokens.put(token, domeUserIds.get(channelUserId));
		JSONObject data = new JSONObject();
		data.put("dome_user_id", domeUserIds.get(channelUserId));
		data.put("channel_user_id", channelUserId);
		data.put("token", token);
		data.put("is_first_login", first ? "1" : "0");
		data.put("expiry", String.valueOf(System.currentTimeMillis() + tokenLifetime));
		return success(data);
	}

	private JSONObject recharge(Map<String, String> params) throws JSONException {
		for (String key : RECHARGE_KEYS) {
			if (params.get(key) == null || params.get(key).isEmpty()) {
				return refuse(1003, "缺少参数" + key);
			}
		}
		if (!params.get("dome_user_id").equals(tokens.get(params.get("token")))) {
			return refuse(1005, "登录已失效");
		}
		JSONObject data = new JSONObject();
		data.put("orderNo", "DO" + System.currentTimeMillis() + (++orders));
		data.put("ext", params.get("extra"));
		return success(data);
	}

	private static JSONObject success(JSONObject data) throws JSONException {
		JSONObject reply = new JSONObject();
		reply.put("code", 1000);
		reply.put("message", "success");
		reply.put("data", data);
		return reply;
	}

	private static JSONObject refuse(int code, String message) throws JSONException {
		JSONObject reply = new JSONObject();
		reply.put("code", code);
		reply.put("message", message);
		return reply;
	}
}
