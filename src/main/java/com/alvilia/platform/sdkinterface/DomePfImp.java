package com.alvilia.platform.sdkinterface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.alvilia.platform.callback.DomePfCallback;
import com.alvilia.platform.pojo.ConfigParam;

import java.util.Map;

/**
 * DomePlatform interface: activity lifecycle hooks and platform functions.
 */
public interface DomePfImp {
	/**
	 * Activity lifecycle forwarded to the DomePlatform:
	 * onCreate, onStart, onResume, onPause, onStop, onRestart, onDestroy,<br/>
	 * onNewIntent, onActivityResult, onConfigurationChanged
	 * 
	 * onCreate
	 */
	public abstract void onCreate(Activity activity);
	/**
	 * onStart
	 */
	public abstract void onStart();
	/**
	 * onResume
	 */
	public abstract void onResume();
	/**
	 * onPause
	 */
	public abstract void onPause();
	/**
	 * onStop
	 */
	public abstract void onStop();
	/**
	 * onRestart
	 */
	public abstract void onRestart();
	/**
	 * onDestroy
	 */
	public abstract void onDestroy();
	/**
	 * onNewIntent
	 */
	public abstract void onNewIntent(Intent paramIntent);
	/**
	 * onActivityResult
	 */
	public abstract void onActivityResult(int paramInt1, int paramInt2,
			Intent paramIntent);
	/**
	 * onConfigurationChanged
	 */
	public abstract void onConfigurationChanged(
			Configuration paramConfiguration);
	/**
	 * DomePlatform Init
	 */
	public abstract void domePfInit(Activity activity,ConfigParam configParam,
			DomePfCallback paramDomePfCallback);

	/**
	 * DomePlatform Login
	 */
	public abstract void domePfLogin();

	/**
	 * DomePlatform Logout
	 */
	public abstract void domePfLogout();

	/**
	 * DomePlatform Enter Game
	 */
	public abstract void domePfEnterGame(Map<String, String> userInfoMap);

	/**
	 * DomePlatform Role Level Up
	 */
	public abstract void domePfRoleLevelUp(Map<String, String> userInfoMap);

	/**
	 * DomePlatform Create Role
	 */
	public abstract void domePfCreateRole(Map<String, String> userInfoMap);

	/**
	 * DomePlatform Pay
	 */
	public abstract void domePfPay(Map<String, String> payInfoMap);

	/**
	 * DomePlatform User Center
	 */
	public abstract void domePfUserCenter();

	/**
	 * DomePlatform Account Switch
	 */
	public abstract void domePfAccountSwitch();

	/**
	 * DomePlatform Exit Game
	 */
	public abstract void domePfExitGame();
	
	/**
	 * DomePlatform RealName Register
	 */
	public abstract void domePfRealNameRegister(); 

	/**
	 * DomePlatform AntiAddiction Query
	 */
	public abstract void domePfAntiAddictionQuery();

	/**
	 * DomePlatform Game Update
	 */
	public abstract void domePfGameUpdate();

	/**
	 * Get DomePlatform UserDefined Params
	 */
	public abstract String getDomePfUserDefinedParams(Activity paramContext,
			String paramString);
	/**
	 * onApplicationCreate
	 */
	public abstract void onApplicationCreate(Context applicationContext);
}
