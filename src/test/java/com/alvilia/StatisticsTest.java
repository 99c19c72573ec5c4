/*
 * Drives DataUploadController and DomePlatform's statistics hook, then finds each event in the
 * harness collector's output by name and by a regex of its comma-separated body. Init, server and
 * role values go into a shared DomeStatisticData and appear in the events that follow, so each
 * test sets them before uploading. Events are chosen by type number and take extra values from a
 * map. The last test checks DomeHttpRequest's retries against a local server.
 */
package com.alvilia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alvilia.channel.DomePlatform;
import com.alvilia.statistics.DataUploadController;
import com.alvilia.statistics.DomeHttpRequest;
import com.alvilia.statistics.DomeStatistic;
import com.alvilia.statistics.DomeStatisticData;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicInteger;

/** The statistics API, with each event read back from Flume's output. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    /**
     * Arguments alternate key and value, so map("OnlineType", "online") gives one entry; an odd
     * count reads past the end and throws ArrayIndexOutOfBoundsException.
     */
    private static HashMap<String, Object> map(String... keysAndValues) {
        HashMap<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    @Test
    public void eventsArriveUnderTheirServiceWithValuesInKeyOrder() throws Exception {
        AppHarness.startServers();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int mark = AppHarness.events().size();
        DataUploadController.initDataStatistic(activity, 7, 9, "g7", "1.0");
        DataUploadController.setServerInfo("s7", "east");
        DataUploadController.setRoleInfo("a7", "r7", "4", "Nami", "navigator");
        // Matches digits, a comma, exactly eight digits and a comma, so the expected bodies do not
        // pin the values of those two fields.
        String time = "\\d+,\\d{8},";

        DataUploadController.uploadDomeStatisticsData(1, null);
        AppHarness.awaitBody(mark, "factDevice", time + "g7,2,1,_#factDevice_#");
        DataUploadController.uploadDomeStatisticsData(4, null);
        // Each [^,]* matches any value, including an empty one.
        AppHarness.awaitBody(mark, "dimRole", "a7,navigator,9," + time + "[^,]*,g7,[^,]*,2,7,[^,]*,[^,]*,r7,Nami,s7,_#dimRole_#");
        DataUploadController.uploadDomeStatisticsData(5,
                map("RechargeType", "1", "MoneyValue", "6000", "MoneyType", "CNY", "DiamondValue", "60"));
        // DiamondValue's 60 comes before MoneyType's CNY and MoneyValue's 6000, and RechargeType's
        // 1 comes after the 7, which is the order sorted key names give.
        AppHarness.awaitBody(mark, "factRecharge", "a7," + time + "60,g7,CNY,6000,2,7,1,r7,4,s7,_#factRecharge_#");
        DataUploadController.uploadDomeStatisticsData(8, map("OnlineType", "online"));
        // The online event carries 0 and code 1 in its last two fields; after the 1.1 s sleep, the
        // offline event must carry a positive number and code 2.
        AppHarness.awaitBody(mark, "factOnlineTimes", "a7," + time + "g7,2,7,r7,4,s7,0,1,_#factOnlineTimes_#");
        Thread.sleep(1100);
        DataUploadController.uploadDomeStatisticsData(8, map("OnlineType", "offline"));
        AppHarness.awaitBody(mark, "factOnlineTimes", "a7," + time + "g7,2,7,r7,4,s7,[1-9]\\d*,2,_#factOnlineTimes_#");
        DataUploadController.uploadDomeStatisticsData(12, map("PassID", "1345", "Success", "1"));
        AppHarness.awaitBody(mark, "factPass", "a7," + time + "g7,2,1345,7,r7,4,s7,1,_#factPass_#");
        DomePlatform.getInstance().domeStatisticsDataInSdk(7, map("People", "8888"));
        AppHarness.awaitBody(mark, "factOnline", time + "g7,2,8888,7,s7,_#factOnline_#");
    }

    @Test
    public void aRoleValueLeftNullAndAnOfflineWithNoOnlineBeforeItStillArrive() throws Exception {
        AppHarness.startServers();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int mark = AppHarness.events().size();
        DataUploadController.initDataStatistic(activity, 7, 9, "g7", "1.0");
        DataUploadController.setServerInfo("s7", "east");
        DataUploadController.setRoleInfo("a9", "r9", "4", "Nami", null);
        String time = "\\d+,\\d{8},";
        DataUploadController.uploadDomeStatisticsData(4, null);
        // The null role value leaves an empty field between a9 and 9 instead of dropping the
        // field.
        AppHarness.awaitBody(mark, "dimRole", "a9,,9," + time + "[^,]*,g7,[^,]*,2,7,[^,]*,[^,]*,r9,Nami,s7,_#dimRole_#");

        // as in a new process, where no online event came first
        Field instance = DomeStatistic.class.getDeclaredField("instance");
        // With the private static field set to null, no earlier DomeStatistic remains, so the
        // offline event is expected with 0 where the first test saw a positive number.
        instance.setAccessible(true);
        instance.set(null, null);
        DataUploadController.uploadDomeStatisticsData(8, map("OnlineType", "offline"));
        AppHarness.awaitBody(mark, "factOnlineTimes", "a9," + time + "g7,2,7,r9,4,s7,0,2,_#factOnlineTimes_#");
    }

    @Test
    public void emptyValuesShowTheirMessageAndKeepWhatWasStored() throws Exception {
        // No servers are started here, because these checks only read the shared holder and the
        // latest toast.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DataUploadController.initDataStatistic(activity, 7, 9, "g7", "1.0");
        DataUploadController.setServerInfo("s7", "east");
        DataUploadController.setRoleInfo("a7", "r7", "4", "Nami", "navigator");
        DomeStatisticData holder = DomeStatisticData.getInstance();

        // An empty role ID rejects the whole call, so the account ID a8 passed with it is not
        // stored either.
        DataUploadController.setRoleInfo("a8", "", "5", "Zoro", "swordsman");
        assertEquals("角色信息为空！", ShadowToast.getTextOfLatestToast());
        assertEquals("r7", holder.getRoleID());
        assertEquals("a7", holder.getAccountID());
        DataUploadController.setServerInfo("", "west");
        assertEquals("区服信息为空！", ShadowToast.getTextOfLatestToast());
        assertEquals("s7", holder.getServerID());
        DataUploadController.initDataStatistic(activity, 8, 10, "", "1.0");
        assertEquals("初始化信息为空！", ShadowToast.getTextOfLatestToast());
        assertEquals("g7", holder.getGameID());
        assertEquals("7", holder.getPlatformID());
    }

    @Test
    public void aFailedPostIsTriedAgainUpToThreeTimesInAll() throws Exception {
        // The handler takes one status per post and answers 500 once the queue is empty; -1 in
        // sendResponseHeaders sends no body.
        Queue<Integer> codes = new LinkedList<>();
        AtomicInteger posts = new AtomicInteger();
        HttpServer collector = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        collector.createContext("/", exchange -> {
            posts.incrementAndGet();
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(codes.isEmpty() ? 500 : codes.poll(), -1);
            exchange.close();
        });
        collector.start();
        String url = "http://127.0.0.1:" + collector.getAddress().getPort() + "/";
        try {
            DomeHttpRequest request = new DomeHttpRequest();
            codes.add(500);
            codes.add(200);
            request.Init_executeTimes();
            request.sendPost("[]", url);
            // The codes are 500 then 200: the second post succeeds, so there are two posts in all.
            assertEquals(2, posts.get());

            posts.set(0);
            request.Init_executeTimes();
            request.sendPost("[]", url);
            // With the queue empty every post gets 500, and the posts stop at three.
            assertEquals(3, posts.get());
        } finally {
            collector.stop(0);
        }
        // Both queued codes were used up, so the first round saw exactly the 500 and then the 200.
        assertTrue(codes.isEmpty());
    }
}
