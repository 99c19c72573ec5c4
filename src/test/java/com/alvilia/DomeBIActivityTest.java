/*
 * Starts the statistics demo screen from an explicit launcher intent and clicks each of its
 * fourteen event buttons in a fixed order. It then counts the events Flume writes for each service
 * until the counts match the expected ones.
 */
package com.alvilia;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.Button;

import com.alvilia.demo.DomeBIActivity;
import com.alvilia.ys.demo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** The statistics demo screen, started from the manifest, each button clicked. */
@RunWith(RobolectricTestRunner.class)
public class DomeBIActivityTest {

    @Test
    public void eachEventButtonUploadsItsEventTwice() throws Exception {
        AppHarness.startServers();
        // The assertion checks that the manifest declares the demo for this intent; otherwise
        // resolveActivity returns null and the test fails there.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), DomeBIActivity.class.getName());
        assertEquals(DomeBIActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        DomeBIActivity demo = Robolectric.buildActivity(DomeBIActivity.class, intent).setup().get();
        // Events already written, by startup or by earlier tests, are left out by counting only
        // the lines after this mark.
        int mark = AppHarness.events().size();

        // Kept in insertion order, and each label is checked before its click, so a button with
        // the wrong text stops the test before its event is sent.
        Map<Integer, String> buttons = new LinkedHashMap<>();
        buttons.put(R.id.dome_server_statistic, "进入服");
        buttons.put(R.id.dome_role_statistic, "角色信息");
        buttons.put(R.id.dome_device_active, "设备激活");
        buttons.put(R.id.dome_device_launch, "设备启动");
        buttons.put(R.id.dome_create_account, "创建账号");
        buttons.put(R.id.dome_create_role, "创建角色");
        buttons.put(R.id.dome_recharge, "充值");
        buttons.put(R.id.dome_consume, "钻石消耗");
        buttons.put(R.id.dome_online_people_num, "在线人数");
        buttons.put(R.id.dome_online_time, "在线时长");
        buttons.put(R.id.dome_activity, "活动");
        buttons.put(R.id.dome_task, "任务");
        buttons.put(R.id.dome_tools, "道具");
        buttons.put(R.id.dome_custom, "关卡");
        for (Map.Entry<Integer, String> button : buttons.entrySet()) {
            Button view = demo.findViewById(button.getKey());
            assertEquals(button.getValue(), view.getText().toString());
            view.performClick();
        }

        // Nine services expect two events each and two services expect four, 26 events in all;
        // equals compares the whole map, so a service not listed here must not appear at all.
        Map<String, Integer> expected = new TreeMap<>();
        for (String service : new String[] {"dimAccount", "dimRole", "factRecharge", "factDiamondCost",
                "factOnline", "factActivity", "factTask", "factTools", "factPass"}) {
            expected.put(service, 2);
        }
        expected.put("factDevice", 4);
        expected.put("factOnlineTimes", 4);
        Map<String, Integer> counted = new TreeMap<>();
        AppHarness.waitUntil("the demo's events", () -> {
            // Cleared on every poll, since each pass recounts every line after the mark.
            counted.clear();
            List<String> lines = AppHarness.events();
            for (String line : lines.subList(mark, lines.size())) {
                // Lines without the text ",34," are skipped, whatever their service.
                if (line.contains(",34,")) {
                    // Index 9 is just past "{service=", so "{service=factTask} ..." counts under
                    // factTask.
                    counted.merge(line.substring(9, line.indexOf('}')), 1, Integer::sum);
                }
            }
            return counted.equals(expected);
        });
    }
}
