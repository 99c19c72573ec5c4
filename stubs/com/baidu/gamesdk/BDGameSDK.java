package com.baidu.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;

import com.baidu.platformsdk.PayOrderInfo;

import java.util.UUID;

/**
 * Stand-in for the Baidu game SDK (sign-in and billing), with only the members this project
 * calls. It holds one account: login asks in a plain dialog (登录 signs it in with a new access
 * token "uid:random", 取消 answers -20). pay keeps the order and answers -31 (unpaid) unless a
 * test's own call to setPaying(true) makes it pay. fireSessionInvalid and
 * fireSuspendWindowChangeAccount let a run act as the SDK raising those events.
 */
public class BDGameSDK {
	/** The stand-in's account and its real-name state (0 none, 1 minor, 2 adult). */
	public static String accountUid = "bd10001";
	public static int authenticateState = 2;
	private static Activity activity;
	private static String loginUid;
	private static String accessToken;
	private static boolean paying = false;
	private static PayOrderInfo lastPayOrder;
	private static IResponse<Void> sessionInvalidListener;
	private static IResponse<Void> changeAccountListener;

	public static void initApplication(Application application) {
	}

	public static void init(Activity ac, BDGameSDKSetting setting, IResponse<Void> response) {
		activity = ac;
		response.onResponse(0, "初始化成功", null);
	}

	public static void getAnnouncementInfo(Activity ac) {
	}

	public static void login(final IResponse<Void> response) {
		new AlertDialog.Builder(activity).setTitle("百度账号").setMessage(accountUid)
				.setPositiveButton("登录", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						loginUid = accountUid;
						accessToken = accountUid + ":" + UUID.randomUUID();
						response.onResponse(0, "登录成功", null);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						response.onResponse(-20, "取消登录", null);
					}
				}).show();
	}

	public static boolean isLogined() {
		return loginUid != null;
	}

	public static String getLoginUid() {
		return loginUid;
	}

	public static String getLoginAccessToken() {
		return accessToken;
	}

	public static void logout() {
		loginUid = null;
		accessToken = null;
	}

	public static void showFloatView(Activity ac) {
	}

	public static void closeFloatView(Activity ac) {
	}

	public static void onResume(Activity ac) {
	}

	public static void onPause(Activity ac) {
	}

	public static void setSessionInvalidListener(IResponse<Void> listener) {
		sessionInvalidListener = listener;
	}

	public static void setSuspendWindowChangeAccountListener(IResponse<Void> listener) {
		changeAccountListener = listener;
	}

	public static void queryLoginUserAuthenticateState(Activity ac, IResponse<Integer> response) {
		if (isLogined()) {
			response.onResponse(0, "查询成功", authenticateState);
		} else {
			response.onResponse(-1, "用户未登录", null);
		}
	}

	public static void gameExit(Activity ac, OnGameExitListener listener) {
		listener.onGameExit();
	}

	public static void pay(PayOrderInfo order, String debugCallbackUrl, IResponse<PayOrderInfo> response) {
		lastPayOrder = order;
		if (paying) {
			response.onResponse(0, "已支付", order);
		} else {
			response.onResponse(-31, "未支付", order);
		}
	}

	public static void setPaying(boolean pays) {
		paying = pays;
	}

	public static PayOrderInfo getLastPayOrder() {
		return lastPayOrder;
	}

	/** The session is lost: the account is signed out and the listener told. */
	public static void fireSessionInvalid() {
		logout();
		sessionInvalidListener.onResponse(0, "登录状态已失效", null);
	}

	/** The float window switched the account and signed the new one in. */
	public static void fireSuspendWindowChangeAccount() {
		changeAccountListener.onResponse(0, "切换账号成功", null);
	}
}
