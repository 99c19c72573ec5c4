/*
 * Hosts the Cocos2d-x game and ties the Dome plug-in to its lifecycle. onCreate starts
 * DomePluginHelper and NativeHelper before DomePlatform. Every other lifecycle and result callback
 * runs the superclass first and then passes the same arguments to the DomePlatform singleton. The
 * two static methods are the Java side of Lua callbacks: one sends a string to a Lua function
 * handle, and the other frees that handle.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.alvilia.channel.DomePlatform;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * The game's activity, started by the splash through the action <package>.dome.splashtogame.
 * It starts the plug-in and hands every activity call on to DomePlatform.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Placed after super.onCreate, so the plug-in starts on an activity whose base setup has
        // already run.
        DomePluginHelper.init(this);
        NativeHelper.init(this);
        // Reads the config that DomePluginHelper.init has just loaded.
        DomePlatform.getInstance().onCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        DomePlatform.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DomePlatform.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        DomePlatform.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        DomePlatform.getInstance().onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        DomePlatform.getInstance().onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DomePlatform.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DomePlatform.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of activities the platform started come back here, so they are passed on
        // unchanged with their request and result codes.
        DomePlatform.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DomePlatform.getInstance().onConfigurationChanged(newConfig);
    }

    /**
     * Hands a result string to the Lua function with this handle.
     */
    public static void callBackLua(int luaFunction, String param) {
        // The Lua function gets param as its one string argument; the handle stays usable until
        // releaseCallbackLua is called with it.
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunction, param);
    }

    /**
     * After this the handle must not be passed to callBackLua again.
     */
    public static void releaseCallbackLua(int luaFunction) {
        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunction);
    }
}
