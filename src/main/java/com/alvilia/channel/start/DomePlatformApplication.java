/*
 * Application subclass that logs when its base context is attached and, in onCreate after the
 * framework's own setup, passes itself to BDGameSDK.initApplication and then logs.
 */
package com.alvilia.channel.start;

import android.app.Application;
import android.content.Context;

import com.baidu.gamesdk.BDGameSDK;
import com.alvilia.platform.tools.DomePfLog;

public class DomePlatformApplication extends Application {
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		DomePfLog.log("DomePlatformApplication","attachBaseContext");
	}
	@Override
	public void onCreate() {
		/**
		 * 在Application的onCreate中初始化
		 */

		super.onCreate();
		BDGameSDK.initApplication(this);
		DomePfLog.log("OPlatformApplication","onCreate");

	}
}
