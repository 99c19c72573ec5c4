/*
 * Runs the app's launch path under Robolectric: the splash activity shows its image, waits, then
 * hands over to the Lua game activity, which reports the channel and posts a factDevice event to
 * the harness collector. A second test destroys the splash early and checks that nothing is
 * started afterwards.
 */
package com.alvilia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alvilia.channel.start.DomePlatformApplication;
import com.alvilia.channel.start.DomeSplashActivity;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.DomePluginHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The start: the README's start command runs this. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashThenGameInitReportsChannelAndDeviceActivation() throws Exception {
        AppHarness.startServers();
        // Passing this count to awaitBody skips events that were collected before this test.
        int mark = AppHarness.events().size();
        assertTrue(RuntimeEnvironment.getApplication() instanceof DomePlatformApplication);

        DomeSplashActivity splash = AppHarness.startSplash();
        ImageView image = (ImageView) ((ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content))
                .getChildAt(0)).getChildAt(0);
        assertNotNull(image.getDrawable());
        // 2.9 s of main-looper time is not enough for the splash to finish by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(splash.isFinishing());

        AppActivity game = AppHarness.startGame(splash).get();
        assertTrue(splash.isFinishing());
        assertEquals("com.alvilia.ys.demo.dome.splashtogame", game.getIntent().getAction());
        assertEquals("baidu", DomePluginHelper.getChannelID());
        // The second-to-last field is 1 here and 2 after the relaunch below; the leading fields
        // are matched only by pattern.
        AppHarness.awaitBody(mark, "factDevice", "\\d+,\\d{8},1001,2,1,_#factDevice_#");

        // a later launch on the same device reports a start, not an activation
        AppHarness.startGame(AppHarness.startSplash());
        AppHarness.awaitBody(mark, "factDevice", "\\d+,\\d{8},1001,2,2,_#factDevice_#");
    }

    @Test
    public void leavingTheSplashBeforeItsDelayOpensNoGame() {
        DomeSplashActivity splash = Robolectric.buildActivity(DomeSplashActivity.class).setup()
                .pause().stop().destroy().get();
        // Three seconds passes the 2.9 s the first test shows the splash still waiting, so a start
        // scheduled before destroy would already have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
