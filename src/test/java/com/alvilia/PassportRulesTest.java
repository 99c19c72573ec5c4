/*
 * Starts the harness servers, then points the passport host at a local HttpServer that answers
 * with whatever reply a test sets. This lets each test script the account server's answer and
 * inspect the last request body. The tests drive login and pay through DomePluginHelper and check
 * toasts, Lua bridge callbacks, started activities and the request sign. @After stops the server
 * and routes the host back to the harness account server, so later tests get normal replies.
 */
package com.alvilia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.alvilia.platform.pojo.ConfigParam;
import com.alvilia.platform.tools.ConfigUtil;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.platformsdk.PayOrderInfo;
import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.DomePluginHelper;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * The rules that login and pay rest on: DomePlatform's handling of the account server's replies,
 * HttpHelper's sign and failed requests, the token expiry check, and ConfigUtil.
 */
@RunWith(RobolectricTestRunner.class)
public class PassportRulesTest {
    private HttpServer server;
    /**
     * Both fields are volatile because the server's handler thread reads reply and writes
     * lastRequest, while the test thread does the reverse.
     */
    private volatile String reply;
    private volatile String lastRequest;

    /** A server of the test's own that answers every request with the reply the test sets. */
    @Before
    public void answerWithTheTestsReply() throws Exception {
        AppHarness.startServers();
        // Port 0 lets the system pick a free port, which is read back through getAddress when
        // routing.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            lastRequest = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // reply must be set before any request reaches this server, so the tests set it after
            // routing and before they click login or pay.
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    @After
    public void backToTheAccountServer() {
        server.stop(0);
        AppHarness.route(AppHarness.PASSPORT_HOST, AppHarness.accountServer.getPort());
    }

    private void useTestServer() {
        AppHarness.route(AppHarness.PASSPORT_HOST, server.getAddress().getPort());
    }

    /**
     * Clicks the positive button of the latest alert dialog, which the login call is expected to
     * have just shown.
     */
    private static void clickLogin(int handle) {
        DomePluginHelper.login(handle);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aReplyCodeOtherThan1000ShowsItsMessage() throws Exception {
        AppHarness.launch();
        useTestServer();
        reply = "{\"code\":1006,\"message\":\"账号已被封禁\"}";
        clickLogin(811);
        AppHarness.waitUntil("toast", () -> "账号已被封禁".equals(ShadowToast.getTextOfLatestToast()));
        // Handle 811 receives nothing, because a failing code ends at the toast.
        assertTrue(Cocos2dxLuaJavaBridge.receivedBy(811).isEmpty());
    }

    @Test
    public void aRedirectOpensTheLinkAndEndsTheProcess() throws Exception {
        AppActivity game = AppHarness.launch().get();
        useTestServer();
        reply = "{\"code\":1000,\"message\":\"ok\",\"data\":{\"redirect\":\"http://update.dome.example/new\"}}";
        clickLogin(812);
        // The wait's condition never holds, so it only keeps the test inside exitRefusedDuring
        // while the reply is handled; a non-null result means an exit was attempted and refused.
        SecurityException exit = AppHarness.exitRefusedDuring(() -> {
            try {
                AppHarness.waitUntil("redirect", () -> false);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        assertNotNull(exit);
        Intent view = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://update.dome.example/new", view.getDataString());
    }

    @Test
    public void anOrderReplyWithoutOrderNoStartsNoPay() throws Exception {
        AppHarness.launch();
        AppHarness.login(813);
        // Captured after login, so any order this pay started would replace it.
        PayOrderInfo before = BDGameSDK.getLastPayOrder();
        useTestServer();
        reply = "{\"code\":1000,\"message\":\"ok\",\"data\":{\"ext\":\"order-9\"}}";
        DomePluginHelper.pay("p1", "60", "600", "60", "CNY", "order-9", 814);
        AppHarness.waitUntil("recharge request", () -> lastRequest != null);
        // The sleep and the looper idle give the reply's handling time to post and run its
        // main-thread work before the checks.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(before, BDGameSDK.getLastPayOrder());
        assertTrue(Cocos2dxLuaJavaBridge.receivedBy(814).isEmpty());
    }

    @Test
    public void requestsAreSignedWithMd5OfTheSortedParamsAndTheAppSecret() throws Exception {
        AppHarness.launch();
        useTestServer();
        reply = "{\"code\":1002,\"message\":\"签名错误\"}";
        clickLogin(815);
        AppHarness.waitUntil("login request", () -> lastRequest != null);
        JSONObject request = new JSONObject(lastRequest);
        TreeMap<String, String> params = new TreeMap<>();
        for (Iterator<String> keys = request.keys(); keys.hasNext(); ) {
            String key = keys.next();
            params.put(key, request.getString(key));
        }
        // The sign is taken out of the map because it is not part of the text it signs.
        String sign = params.remove("sign");
        assertEquals("baidu", params.get("channel"));
        assertEquals("1001", params.get("game_id"));
        // TreeMap sorts the keys and each pair ends with '&', so params b=2 and a=1 give
        // "a=1&b=2&", then the app secret is appended.
        StringBuilder text = new StringBuilder();
        params.forEach((key, value) -> text.append(key).append('=').append(value).append('&'));
        text.append("dome-demo-secret");
        byte[] md5 = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
        // BigInteger with signum 1 reads the digest as non-negative, and %032x pads to 32 hex
        // digits, so leading zero bytes are kept.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), sign);
    }

    @Test
    public void aFailedRequestGivesTheCallbackAMessage() throws Exception {
        AppHarness.launch();
        // The passport host is routed to a port from freePort, where none of the test's servers
        // listens.
        AppHarness.route(AppHarness.PASSPORT_HOST, AppHarness.freePort());
        clickLogin(816);
        AppHarness.waitUntil("toast", () -> "网络请求失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anExpiredTokenCannotPay() throws Exception {
        AppHarness.launch();
        // A negative lifetime makes the token issued at login already expired; finally restores 24
        // hours (86,400,000 ms) even if login fails.
        AppHarness.accountServer.tokenLifetime = -1000;
        try {
            AppHarness.login(817);
        } finally {
            AppHarness.accountServer.tokenLifetime = 24 * 3600 * 1000L;
        }
        int requests = AppHarness.accountServer.getRequests().size();
        DomePluginHelper.pay("p1", "60", "600", "60", "CNY", "order-10", 818);
        // The toast is checked at once, and the unchanged request count after 300 ms shows that
        // the pay sent nothing to the account server.
        assertEquals("登录已失效，请您重新登录后支付!", ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);
        assertEquals(requests, AppHarness.accountServer.getRequests().size());
    }

    @Test
    public void configKeysThatArePresentAreSetAndAnEmptyOneIsEmpty() throws Exception {
        AppActivity game = AppHarness.launch().get();
        ConfigParam config = new ConfigParam();
        ConfigUtil.loadParams(game, config);
        assertEquals("1001", config.getGameId());
        assertEquals("true", config.getChannelMerchantId());
        assertEquals("", config.getChannelRsaPrivate());
    }
}
