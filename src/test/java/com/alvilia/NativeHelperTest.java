/*
 * Calls NativeHelper's static entry points once AppActivity is up and checks their results. It
 * covers stored key values and fresh UUIDs. It also covers which store link gotoStore opens,
 * depending on which links the package manager can resolve.
 */
package com.alvilia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.NativeHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** NativeHelper as the game calls it, after AppActivity has started it. */
@RunWith(RobolectricTestRunner.class)
public class NativeHelperTest {

    /**
     * Registers a fake activity of package app with Robolectric's package manager, so that a VIEW
     * intent for exactly this URI resolves and other URIs are unaffected.
     */
    private static void handledBy(AppActivity game, String app, String uri) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = app;
        info.activityInfo.name = app + ".ViewActivity";
        shadowOf(game.getPackageManager()).addResolveInfoForIntent(
                new Intent("android.intent.action.VIEW", Uri.parse(uri)), info);
    }

    @Test
    public void keyChainKeepsValuesAndUnknownKeysGiveEmpty() throws Exception {
        AppHarness.launch();
        NativeHelper.setToKeyChain("uuid", "abc-123");
        assertEquals("abc-123", NativeHelper.getFromKeyChain("uuid"));
        assertEquals("", NativeHelper.getFromKeyChain("never-set"));
    }

    @Test
    public void generateUuidGivesANewUuidEachCall() {
        String first = NativeHelper.generateUUID();
        // 36 is the length of a UUID's canonical text: 32 hex digits plus four hyphens.
        assertEquals(36, first.length());
        assertNotEquals(first, NativeHelper.generateUUID());
    }

    @Test
    public void gotoStoreOpensTheMarketOrElseTheWebPage() throws Exception {
        AppActivity game = AppHarness.launch().get();
        String web = "https://play.google.com/store/apps/details?id=com.alvilia.ys.demo";
        String market = "market://details?id=com.alvilia.ys.demo";
        // At first only the web link resolves, so gotoStore falls back to it; once the market link
        // resolves too, that link is the one opened.
        handledBy(game, "com.example.browser", web);
        NativeHelper.gotoStore();
        assertEquals(web, shadowOf(game).getNextStartedActivity().getDataString());

        handledBy(game, "com.example.market", market);
        NativeHelper.gotoStore();
        assertEquals(market, shadowOf(game).getNextStartedActivity().getDataString());
    }
}
