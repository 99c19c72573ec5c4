/*
 * Android helpers for Lua scripts: a random UUID string, string storage in an app-private
 * SharedPreferences file named "private", and opening this app's store page. Every method except
 * generateUUID uses the activity set by init.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import java.util.UUID;

/**
 * init must be called with the game's activity before the key or store methods.
 */
public class NativeHelper {

    private static Activity _activity = null;

    public static void init(Activity activity) {
        _activity = activity;
    }

    public static String generateUUID() {
        // A random (version 4) UUID in its usual 36-character form, with a new value on each call.
        String uuid = UUID.randomUUID().toString();
        Log.d(NativeHelper.class.getSimpleName(), String.format("===============generateUUID : %s", uuid));
        return uuid;
    }

    public static void setToKeyChain(String item, String keychain) {
        Log.d(NativeHelper.class.getSimpleName(), String.format("===============setToKeyChain : %s", item));
        SharedPreferences sp = _activity.getSharedPreferences("private", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(item, keychain);
        // commit writes synchronously, so a getFromKeyChain call right after this sees the new
        // value.
        editor.commit();
        Log.d(NativeHelper.class.getSimpleName(), "===============setToKeyChain : save succeed!");
    }

    public static String getFromKeyChain(String item) {
        // A missing key gives "", so callers cannot tell an absent item from one stored as "".
        String value = _activity.getSharedPreferences("private", Activity.MODE_PRIVATE).getString(item, "");
        Log.d(NativeHelper.class.getSimpleName(), String.format("===============getFromKeyChain : %s", item));
        return value;
    }

    public static void gotoStore() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);

        String str = _activity.getPackageName();
        // The market: scheme is tried first; if no app can handle it, the https store page is
        // tried; if neither resolves, nothing opens.
        intent.setData(Uri.parse("market://details?id=" + str));
        if (intent.resolveActivity(_activity.getPackageManager()) != null) {
            _activity.startActivity(intent);
        } else {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + str));
            if (intent.resolveActivity(_activity.getPackageManager()) != null) {
                _activity.startActivity(intent);
            }
        }
    }
}
