/*
 * Shows a full-screen splash image built in code and, after a fixed delay, opens the game screen
 * by an implicit intent and closes itself. onCreate sets up the view and posts a delayed message
 * with what == 1 to the activity's handler. The handler acts only on that value. onDestroy removes
 * the message if it is still pending.
 */
package com.alvilia.channel.start;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class DomeSplashActivity extends Activity {
	private static final int SPLASH_DELAY = 3000; // 闪屏停留时间3s
	private static final String SPLASH_NAME = "dome_splash"; // 闪屏图
	
	/**
	 * Created with the activity, so the no-argument Handler binds to the main thread's looper and
	 * handleMessage runs there.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 1){

				// The action is derived from the package: a package com.example.game gives
				// com.example.game.dome.splashtogame. Some activity must be registered for that
				// action, or startActivity fails.
				String action = getPackageName() + ".dome.splashtogame";
				Log.i("DOMELOG", "---DOMESplashActivity---action" + action);
				Intent intent = new Intent();
				intent.setAction(action);
				startActivity(intent);
				finish();
				Log.i("DOMELOG", "---DOMESplashActivity---finish");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		Log.i("DOMELOG", "---DomeSplashActivity---onCreate");
		LinearLayout llSplash = new LinearLayout(this);
		llSplash.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		ImageView ivSplash = new ImageView(this);
		ivSplash.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		ivSplash.setScaleType(ImageView.ScaleType.FIT_XY);
		// The drawable is found by name at runtime. getIdentifier returns 0 when no drawable named
		// dome_splash is packaged.
		ivSplash.setImageResource(getResources().getIdentifier(
				SPLASH_NAME, "drawable", getPackageName()));
		llSplash.addView(ivSplash);
		setContentView(llSplash);

		Message msg = new Message();
		msg.what = 1;
		// With SPLASH_DELAY 3000 the handler runs about 3 s after onCreate, unless onDestroy
		// removes the message first.
		handler.sendMessageDelayed(msg, SPLASH_DELAY);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving or recreating the splash before the delay drops its pending start of the game.
		handler.removeMessages(1);
	}
}
