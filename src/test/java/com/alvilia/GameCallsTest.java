/*
 * Drives the game's calls the way Lua makes them and checks what comes back: the strings recorded
 * for Lua handles, toasts, the account server's requests and replies, the statistics holder and
 * Flume's events. Every test first launches the app signed out, then logs in through AppHarness
 * where it needs a session. The handle numbers are distinct across the tests, so each list of
 * strings is read only by the test that used its number.
 */
package com.alvilia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.alvilia.channel.DomePlatform;
import com.alvilia.platform.pojo.ConfigParam;
import com.alvilia.platform.tools.ConfigUtil;
import com.alvilia.statistics.DomeStatisticData;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.platformsdk.PayOrderInfo;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.DomePluginHelper;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The game's calls through DomePluginHelper and DomePlatform, as Lua makes them. */
@RunWith(RobolectricTestRunner.class)
public class GameCallsTest {

    private static List<String> lua(int handle) {
        return Cocos2dxLuaJavaBridge.receivedBy(handle);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The data object of the account server's latest reply, so it must be read right after the
     * call that caused that reply.
     */
    private static JSONObject lastReplyData() throws Exception {
        List<JSONObject> replies = AppHarness.accountServer.getReplies();
        return replies.get(replies.size() - 1).getJSONObject("data");
    }

    /**
     * The comma after the id keeps user 12 from also counting the bodies of user 123.
     */
    private static long dimAccountsOf(String user, int mark) {
        return AppHarness.bodiesAfter(mark, "dimAccount").stream().filter(b -> b.startsWith(user + ",")).count();
    }

    @Test
    public void loginGivesLuaTheDomeUserAndUploadsOnlyTheFirstLogin() throws Exception {
        AppHarness.launch();
        // A fresh SDK account id; the finally block puts the usual id back, since the field is
        // static and later tests share it.
        BDGameSDK.accountUid = "bd-first";
        try {
            loginTwice();
        } finally {
            BDGameSDK.accountUid = "bd10001";
        }
    }

    private void loginTwice() throws Exception {
        int mark = AppHarness.events().size();
        String lua = AppHarness.login(201);
        JSONObject data = lastReplyData();
        assertEquals("bd-first", data.getString("channel_user_id"));
        // Lua gets the Dome user id and the token joined by "@baidu@", both taken from the
        // server's own reply.
        assertEquals(data.getString("dome_user_id") + "@baidu@" + data.getString("token"), lua);
        String user = data.getString("dome_user_id");
        AppHarness.waitUntil("dimAccount", () -> dimAccountsOf(user, mark) == 1);

        DomePluginHelper.logout(0);
        // A second login of the same SDK account gives the same Dome user.
        assertTrue(AppHarness.login(202).startsWith(user + "@baidu@"));
        // The first login's handle is freed once its result has been delivered.
        assertTrue(Cocos2dxLuaJavaBridge.isReleased(201));
        // Gives a late second dimAccount upload time to reach Flume, so the count below shows that
        // a repeat login sends none.
        Thread.sleep(1000);
        assertEquals(1, dimAccountsOf(user, mark));
    }

    @Test
    public void cancelledLoginShowsToastAndCallsNoLua() throws Exception {
        AppHarness.launch();
        DomePluginHelper.login(203);
        // The negative button cancels the dialog, which gives a toast and nothing for Lua.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("登录取消!", ShadowToast.getTextOfLatestToast());
        assertTrue(lua(203).isEmpty());
    }

    @Test
    public void logoutAndAccountSwitchGiveSuccessOnlyAfterLogin() throws Exception {
        AppHarness.launch();
        // Nobody is signed in, so the logout handle gets no result.
        DomePluginHelper.logout(301);
        idle();
        assertTrue(lua(301).isEmpty());

        AppHarness.login(302);
        DomePluginHelper.logout(303);
        idle();
        assertEquals(Arrays.asList("success"), lua(303));
        assertFalse(BDGameSDK.isLogined());

        // The handle set here receives the result of the account switch made below, because
        // domePfAccountSwitch takes no handle.
        DomePluginHelper.setLogoutCB(304);
        AppHarness.login(305);
        DomePlatform.getInstance().domePfAccountSwitch();
        idle();
        assertEquals(Arrays.asList("success"), lua(304));
    }

    @Test
    public void sessionLostAndFloatWindowSwitchGiveSuccess() throws Exception {
        AppHarness.launch();
        DomePluginHelper.setLogoutCB(401);
        AppHarness.login(402);
        // Simulates the SDK reporting a lost session, which reaches the handle set by setLogoutCB.
        BDGameSDK.fireSessionInvalid();
        idle();
        assertEquals(Arrays.asList("success"), lua(401));
        // that call released the handle, so a later event does not reach it
        AppHarness.login(405);
        BDGameSDK.fireSessionInvalid();
        idle();
        assertEquals(Arrays.asList("success"), lua(401));

        DomePluginHelper.setLogoutCB(403);
        AppHarness.login(404);
        BDGameSDK.fireSuspendWindowChangeAccount();
        idle();
        assertEquals(Arrays.asList("success"), lua(403));
    }

    @Test
    public void payOrdersOnTheAccountServerThenPaysThroughBaidu() throws Exception {
        AppHarness.launch();
        AppHarness.login(501);
        // The recharge request and the SDK order checked below show where each argument ends up,
        // with the product name built from "60" and "钻石".
        DomePluginHelper.pay("p1", "60", "600", "60", "CNY", "order-1", 502);
        AppHarness.waitUntil("pay result", () -> !lua(502).isEmpty());
        // The SDK pay reports failure unless setPaying(true) has been called, as it is for the
        // second pay.
        assertEquals(Arrays.asList("failed"), lua(502));
        List<JSONObject> requests = AppHarness.accountServer.getRequests();
        JSONObject recharge = requests.get(requests.size() - 1);
        assertEquals("600", recharge.getString("amount"));
        assertEquals("p1", recharge.getString("product_id"));
        assertEquals("60钻石", recharge.getString("product_name"));
        assertEquals("order-1", recharge.getString("extra"));
        PayOrderInfo order = BDGameSDK.getLastPayOrder();
        // The serial handed to the SDK is the orderNo from the account server's recharge reply,
        // and 600 becomes the total price in cents.
        assertEquals(lastReplyData().getString("orderNo"), order.getCooperatorOrderSerial());
        assertEquals(600, order.getTotalPriceCent());
        assertEquals("60钻石", order.getProductName());
        assertEquals("order-1", order.getExtInfo());

        BDGameSDK.setPaying(true);
        try {
            DomePluginHelper.pay("p1", "60", "600", "60", "CNY", "order-2", 503);
            AppHarness.waitUntil("pay result", () -> !lua(503).isEmpty());
            assertEquals(Arrays.asList("success"), lua(503));
        } finally {
            BDGameSDK.setPaying(false);
        }
    }

    @Test
    public void payBeforeLoginOrRefusedByTheAccountServerShowsToastOnly() throws Exception {
        AppHarness.launch();
        // Before any login, pay shows a toast and stops there; the handle gets nothing.
        DomePluginHelper.pay("p1", "60", "600", "60", "CNY", "order-3", 504);
        idle();
        assertEquals("登录已失效，请您重新登录后支付!", ShadowToast.getTextOfLatestToast());

        AppHarness.login(505);
        // The account server refuses an empty extra, and its message is shown as a toast.
        DomePluginHelper.pay("p1", "60", "600", "60", "CNY", "", 506);
        AppHarness.waitUntil("refusal", () -> "缺少参数extra".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(lua(504).isEmpty());
        assertTrue(lua(506).isEmpty());
    }

    @Test
    public void roleEventsReachTheStatisticsHolderAndFlume() throws Exception {
        ActivityController<AppActivity> app = AppHarness.launch();
        int mark = AppHarness.events().size();
        String user = AppHarness.login(601).split("@")[0];
        // A first login adds a dimAccount event of its own, so the count expected below depends on
        // this flag.
        boolean firstLogin = lastReplyData().getString("is_first_login").equals("1");

        // The holder now carries this role and server id 1.
        DomePluginHelper.createRole("r1", "Luffy", "3", "1700000000");
        DomeStatisticData holder = DomeStatisticData.getInstance();
        assertEquals(Arrays.asList(user, "r1", "Luffy", "3", "1"), Arrays.asList(holder.getAccountID(),
                holder.getRoleID(), holder.getRoleName(), holder.getRoleLevel(), holder.getServerID()));
        // .* matches the one field between the user id and the role id.
        AppHarness.awaitBody(mark, "dimRole", user + ",.*,r1,Luffy,1,_#dimRole_#");
        AppHarness.waitUntil("dimAccount", () -> dimAccountsOf(user, mark) == (firstLogin ? 2 : 1));

        DomePluginHelper.enterGame("r2", "Zoro", "5", "1700000001");
        assertEquals("r2", holder.getRoleID());
        // \d{8} matches the yyyyMMdd day and \d+ the fields that change from run to run; the rest
        // must match exactly.
        AppHarness.awaitBody(mark, "factOnlineTimes",
                user + ",\\d+,\\d{8},1001,2,1,r2,5,1,0,1,_#factOnlineTimes_#");
        DomePluginHelper.userLvUp("r2", "Zoro", "6", "1700000001", "1700000100");
        assertEquals("6", holder.getRoleLevel());

        // role events without a login leave the holder as it was
        DomePluginHelper.logout(0);
        DomePluginHelper.createRole("r3", "Nami", "1", "1700000200");
        DomePluginHelper.enterGame("r3", "Nami", "1", "1700000200");
        DomePluginHelper.userLvUp("r3", "Nami", "2", "1700000200", "1700000300");
        assertEquals("r2", holder.getRoleID());

        // Taking the activity down sends a second factOnlineTimes body, with level 6 from
        // userLvUp, a number where the first body had 0, and 2 in place of 1.
        app.pause().stop().destroy();
        AppHarness.awaitBody(mark, "factOnlineTimes",
                user + ",\\d+,\\d{8},1001,2,1,r2,6,1,\\d+,2,_#factOnlineTimes_#");
    }

    @Test
    public void realNameQueryCarriesTheStateOnlyWhenSignedIn() throws Exception {
        AppActivity game = AppHarness.launch().get();
        AppHarness.login(701);
        Map<Integer, String> results = new HashMap<>();
        ConfigParam config = new ConfigParam();
        // Loads the config from the game activity; domePfInit then sends each result to results
        // under its code, so a later result with the same code replaces the earlier one.
        ConfigUtil.loadParams(game, config);
        DomePlatform.getInstance().domePfInit(game, config, results::put);

        DomePlatform.getInstance().domePfAntiAddictionQuery();
        JSONObject signedIn = new JSONObject(results.get(10017));
        // While the user is signed in, the reply carries the SDK's authentication state as
        // extraData.
        assertEquals(BDGameSDK.authenticateState, signedIn.getInt("extraData"));
        assertEquals("该用户已认证成年", signedIn.getString("resultDesc"));

        DomePlatform.getInstance().domePfLogout();
        DomePlatform.getInstance().domePfAntiAddictionQuery();
        JSONObject signedOut = new JSONObject(results.get(10017));
        // After domePfLogout the query reply has no extraData and gives a failure description.
        assertFalse(signedOut.has("extraData"));
        assertEquals("实名认证查询失败", signedOut.getString("resultDesc"));
    }

    @Test
    public void exitGameFinishesTheActivityAndEndsTheProcess() throws Exception {
        AppActivity game = AppHarness.launch().get();
        // A non-null result shows that domePfExitGame called System.exit; the activity is
        // finishing as well.
        SecurityException exit = AppHarness.exitRefusedDuring(() -> DomePlatform.getInstance().domePfExitGame());
        assertNotNull(exit);
        assertTrue(game.isFinishing());
    }

    @Test
    public void userCenterShowsItsToast() throws Exception {
        AppHarness.launch();
        DomePlatform.getInstance().domePfUserCenter();
        assertEquals("百度平台暂无用户中心功能", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void userDefinedParamsComeFromTheConfig() throws Exception {
        AppActivity game = AppHarness.launch().get();
        // plChannel is read from the app config; a key the config lacks gives an empty string, not
        // null.
        assertEquals("baidu", DomePlatform.getInstance().getDomePfUserDefinedParams(game, "plChannel"));
        assertEquals("", DomePlatform.getInstance().getDomePfUserDefinedParams(game, "noSuchKey"));
    }
}
