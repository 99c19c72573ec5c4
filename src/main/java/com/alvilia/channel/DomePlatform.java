/*
 * Adapts the DomePfImp interface to BDGameSDK and reports each outcome to the stored
 * DomePfCallback as an integer code plus a JSON string. A lazily created singleton keeps the
 * activity, config and callback given at init. Login has two stages: after BDGameSDK login
 * succeeds, executeLogin sends the SDK access token to HttpHelper's passport login, and
 * executePassportResult parses the reply into mToken. Payment also goes to the passport first to
 * obtain an order number, and startChannelPay then hands that order to BDGameSDK.pay. mToken is
 * the shared login state: logout, the session-invalid listener and the float-window switch
 * listener clear it, and payment and the role statistics methods act only while it is set.
 * onCreate builds its SDK settings from the configParam that domePfInit stores, so domePfInit
 * needs to run first.
 */
package com.alvilia.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.ActivityAnalytics;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.OnGameExitListener;
import com.baidu.platformsdk.PayOrderInfo;
import com.alvilia.platform.callback.DomePfCallback;
import com.alvilia.platform.httphelper.HttpHelper;
import com.alvilia.platform.httphelper.NetUtils;
import com.alvilia.platform.pojo.ConfigParam;
import com.alvilia.platform.pojo.PayParams;
import com.alvilia.platform.pojo.Token;
import com.alvilia.platform.sdkinterface.DomePfImp;
import com.alvilia.platform.tools.ConfigUtil;
import com.alvilia.platform.tools.DomePfLog;
import com.alvilia.platform.tools.json.JsonUtil;
import com.alvilia.statistics.ConstantOuter.DomeStatisticType;
import com.alvilia.statistics.DataUploadController;
import com.alvilia.statistics.DataUploadTool;
import com.alvilia.statistics.DomeStatistic;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DomePlatform implements DomePfImp {
    /**
     * Created on the first getInstance call; every later call returns this same object, so all
     * fields below are shared by every caller.
     */
    private static DomePlatform domePlatform;
    private Activity activity;
    private DomePfCallback domePfCallback;
    private ActivityAdPage mActivityAdPage;
    private ActivityAnalytics mActivityAnalytics;
    /**
     * Passport session parsed in executePassportResult; null means no logged-in user, and code
     * that reports a logout copies its fields before setting it back to null.
     */
    private Token mToken;
    /**
     * Order from the latest domePfPay call; it is read again only when the passport recharge reply
     * arrives, so a second pay call before that reply replaces the order that gets paid.
     */
    private PayParams payParams;
    /**
     * Replaced as a whole by each role call, so only the latest map is kept.
     */
    private Map<String, String> roleParams = new HashMap<>();
    private ConfigParam configParam = new ConfigParam();
    /**
     * Set true only in domePfInit and never reset here; it gates the role and online-time
     * statistics.
     */
    private boolean isSdkUploaddata = false; // 是否由SDK上报冰穹统计
    /**
     * Filled by executeLogin from BDGameSDK.getLoginUid and sent as the cp uid in startChannelPay;
     * it stays empty until the first login.
     */
    private String userId = ""; // 用户每次登录百度成功后获取的百度id

    private HashMap<String, Object> serverInfoMap = new HashMap<>();
    private HashMap<String, Object> roleMap = new HashMap<>();

    private DomePlatform() {
    }

    /**
     * Check-then-create lazy init: the first call builds the instance and later calls return it
     * unchanged.
     */
    public static DomePlatform getInstance() {
        if (domePlatform == null) {
            domePlatform = new DomePlatform();
        }
        return domePlatform;
    }

    /**
     * Stores the shared references, starts the passport and statistics modules, records activation
     * or launch, then answers synchronously with code 10001.
     */
    @Override
    public void domePfInit(Activity ac, ConfigParam cfgParam,
            DomePfCallback domePlatformCallback) {
        // These references are used by every later call, including the asynchronous SDK callbacks.
        this.activity = ac;
        this.configParam = cfgParam;
        this.domePfCallback = domePlatformCallback;
        // ================== 冰穹账号 START================
        Map<String, String> initMap = new HashMap<String, String>();
        initMap.put("dome_app_secret", configParam.getAppSecret());
        // 依据是否需要SDK冰穹判断布尔值
        if (configParam.getChannelMerchantId().equals("true")) {
            this.isSdkUploaddata = true;
        }
        HttpHelper.getInstance().domePassportInit(activity, initMap);
        // ================== 冰穹账号 END================

        // ==================== 冰穹统计 START========================
        DataUploadController.initDataStatistic(
                this.activity,
                Integer.parseInt(configParam.getDwPlatId()),
                Integer.parseInt(configParam.getDwChannelId()),
                configParam.getDwAppId(), configParam.getDwGameVersion());
        // Both the statistics init above and this log parse the platform and channel ids with
        // Integer.parseInt, so a non-numeric value throws NumberFormatException and init stops
        // before the 10001 callback.
        DomePfLog.log("=====统计初始化注意核对配置文件======" + "\nplatformId："
                + Integer.parseInt(configParam.getDwPlatId()) + "\nchannelId:"
                + Integer.parseInt(configParam.getDwChannelId()) + "\ngameId:"
                + configParam.getDwAppId() + "\ngameVersion:"
                + configParam.getDwGameVersion());
        // A stored value of 0 (the default when nothing was saved) marks the first run: it is
        // saved as 1 and DEVICE_ACTIVE is uploaded; every later run reads 1 and uploads
        // DEVICE_LAUNCH.
        int isFirstOpen = DataUploadTool.obtainIntData(activity, "isFirstOpen", 0);
        DomePfLog.log("取到的设备激活统计为：" + isFirstOpen);
        if (isFirstOpen == 0) {
            // The flag is written before the upload call, so the next launch reads 1 and reports a
            // launch whatever happens to this upload.
            DataUploadTool.saveIntData(activity, "isFirstOpen", 1);
            DataUploadController.uploadDomeStatisticsData(DomeStatisticType.DEVICE_ACTIVE,
                    null);
            DomePfLog.log("====设备首次激活====");
        } else {
            DataUploadController.uploadDomeStatisticsData(DomeStatisticType.DEVICE_LAUNCH,
                    null);
            DomePfLog.log("====设备已激活过本次为设备启动====");
        }
        // ==================== 冰穹统计 END========================
        JSONObject initBack = new JSONObject();
        NetUtils.DeviceUuidFactory factory = new NetUtils.DeviceUuidFactory(activity);
        String uuid = factory.getDeviceUuid().toString();
        // A JSONException is only printed, so the 10001 callback still fires with whatever keys
        // were added before the failure.
        try {
            initBack.put("plat", "android"); // 操作系统类型
            initBack.put("channel", configParam.getPlChannel()); // 主渠道号
            initBack.put("subchannel", configParam.getDwChannelId()); // 子渠道号
            initBack.put("uuid", uuid); // 设备唯一标示符
        } catch (JSONException e) {
            e.printStackTrace();
        }
        domePfCallback.onCallback(10001, initBack.toString());

    }

    /**
     * Registers the float-window switch-account listener, then either reuses an existing BDGameSDK
     * session or opens the SDK login UI; both successful paths end in a passport login of type 0.
     */
    @Override
    public void domePfLogin() {
        // 悬浮框切换账号
        BDGameSDK.setSuspendWindowChangeAccountListener(new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc,
                    Void extraData) {
                try {
                    JSONObject backJS = new JSONObject();
                    // Codes 0 and -21 take the same path: if a passport session exists, its ids
                    // and token are sent with 10008 and mToken is cleared; with no session nothing
                    // is sent.
                    switch (resultCode) {
                    case 0:// 由悬浮窗的切换账号登录成功。
                        if (mToken != null) {
                            backJS.put("dome_user_id", mToken.getDomeUserId());
                            backJS.put("channel_user_id",mToken.getChannelUserId());
                            backJS.put("dome_user_token", mToken.getToken());
                            // The token fields are copied into backJS first, because reading them
                            // after clearing would fail on null.
                            mToken = null;
                            domePfCallback.onCallback(10008, backJS.toString());
                        }
                        break;
                    case -21:
                        if (mToken != null) {
                            backJS.put("dome_user_id", mToken.getDomeUserId());
                            backJS.put("channel_user_id",
                                    mToken.getChannelUserId());
                            backJS.put("dome_user_token", mToken.getToken());
                            mToken = null;
                            domePfCallback.onCallback(10008, backJS.toString());
                        }
                        break;
                    default:
                        break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // With a live SDK session no login UI is shown; the float view appears and the stored
        // access token goes straight to the passport.
        if (BDGameSDK.isLogined()) {// 已登录
            try {
                BDGameSDK.showFloatView(activity);
                // Checked exceptions from executeLogin are only printed, so in that case the game
                // receives no login callback.
                executeLogin(0);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {// 登录注册
            BDGameSDK.login(new IResponse<Void>() {
                @Override
                public void onResponse(int resultCode, String resultDesc,
                        Void extraData) {
                    try {
                        JSONObject jBack = new JSONObject();
                        // 0 continues to the passport login, -21 reports 10006 (failed), -20
                        // reports 10005 (cancelled); any other code sends nothing.
                        switch (resultCode) {
                        case 0:
                            BDGameSDK.showFloatView(activity);
                            executeLogin(0);
                            break;
                        case -21:
                            jBack.put("msg", "登录失败");
                            domePfCallback.onCallback(10006, jBack.toString());
                            break;
                        case -20:
                            jBack.put("msg", "用户取消登录");
                            domePfCallback.onCallback(10005, jBack.toString());
                            break;
                        default:
                            break;
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    @Override
    public void domePfLogout() {
        if (mToken != null) {
            BDGameSDK.logout();
            JSONObject backJS = new JSONObject();
            try {
                backJS.put("dome_user_id", mToken.getDomeUserId());
                backJS.put("channel_user_id", mToken.getChannelUserId());
                backJS.put("dome_user_token", mToken.getToken());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Cleared only after its fields are copied into backJS, so the 10008 payload still
            // names the account being logged out.
            mToken = null;
            domePfCallback.onCallback(10008, backJS.toString());
        }
    }

    @Override
    public void domePfUserCenter() {
        // Only shows a toast; no callback is sent.
        Toast.makeText(activity, "百度平台暂无用户中心功能", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void domePfAccountSwitch() {
        // Switching reports 10008 exactly like logout; no new login is started here, so a new
        // session comes only from a later domePfLogin call.
        domePfLogout();
    }

    @Override
    public void domePfExitGame() {
        // BDGameSDK runs its exit flow and calls back only when the user confirms; the game then
        // gets 10014 and decides how to close.
        BDGameSDK.gameExit(activity, new OnGameExitListener() {
            @Override
            public void onGameExit() {
                JSONObject exitJs = new JSONObject();
                try {
                    exitJs.put("msg", "用户退出游戏");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                domePfCallback.onCallback(10014, exitJs.toString());
            }
        });
    }

    @Override
    public void domePfRealNameRegister() {
    }

    @Override
    public void domePfAntiAddictionQuery() {
        DomePfLog.log("调用百度实名认证查询");
        // Asks BDGameSDK for the real-name state of the logged-in user; each answer goes back as
        // 10017.
        BDGameSDK.queryLoginUserAuthenticateState(activity,
                new IResponse<Integer>() {
                    @Override
                    public void onResponse(int resultCode, String resultDesc,
                            Integer extraData) {
                        JSONObject queryJs = new JSONObject();
                        try {
                            // On success extraData 0, 1 or 2 is echoed with a description; values
                            // outside 0 to 2 send nothing.
                            if (resultCode == 0) {
                                // extraData 当前用户的实名认证状态
                                switch (extraData) {
                                case 0:
                                    DomePfLog.log("该用户未进行实名认证");
                                    queryJs.put("extraData",0);
                                    queryJs.put("resultDesc","该用户未进行实名认证");
                                    domePfCallback.onCallback(10017,queryJs.toString());
                                    break;
                                case 1:
                                    DomePfLog.log("该用户已认证未成年");
                                    queryJs.put("extraData",1);
                                    queryJs.put("resultDesc","该用户已认证未成年");
                                    domePfCallback.onCallback(10017,queryJs.toString());
                                    break;
                                case 2:
                                    DomePfLog.log("该用户已认证成年");
                                    queryJs.put("extraData",2);
                                    queryJs.put("resultDesc","该用户已认证成年");
                                    domePfCallback.onCallback(10017,queryJs.toString());
                                    break;
                                }
                            } else {
                                // 查询失败
                                DomePfLog.log("实名认证查询失败");
                                // The failure payload has no extraData key, which is how a caller
                                // can tell it apart from a successful answer.
                                queryJs.put("resultDesc", "实名认证查询失败");
                                domePfCallback.onCallback(10017,queryJs.toString());
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void domePfEnterGame(Map<String, String> params) {
        roleParams = params;
        // 调冰漩的sdk统计
        if (isSdkUploaddata && mToken != null) {
            DomePfLog.log("==冰穹统计进入游戏（设置玩家信息）==");
            // Uses the keys server_id, server_name, role_id, role_level, role_name and
            // role_career; a missing key is passed on as null.
            DataUploadController.setServerInfo(roleParams.get("server_id"),roleParams.get("server_name"));
            DataUploadController.setRoleInfo(mToken.getDomeUserId(),roleParams.get("role_id"),roleParams.get("role_level"), roleParams.get("role_name"), roleParams.get("role_career"));
            HashMap<String, Object> onlineTime = new HashMap<String, Object>();
            onlineTime.put("OnlineType", "online"); // 玩家上线
            DomePfLog.log("==冰穹统计玩家上线时间==");
            // The "online" entry pairs with the "offline" entry uploaded in onDestroy.
            DataUploadController.uploadDomeStatisticsData(DomeStatisticType.USER_ONLINE_TIME, onlineTime);
        }
    }

    @Override
    public void domePfCreateRole(Map<String, String> params) {
        roleParams = params;
        if (mToken != null) {
            if (isSdkUploaddata) {
                DomePfLog.log("==冰穹统计创建角色==");
                DataUploadController.setServerInfo(roleParams.get("server_id"),roleParams.get("server_name"));
                DataUploadController.setRoleInfo(mToken.getDomeUserId(),roleParams.get("role_id"),roleParams.get("role_level"), roleParams.get("role_name"), roleParams.get("role_career"));
                DataUploadController.uploadDomeStatisticsData(DomeStatisticType.CREATE_ROLE, null);
                DataUploadController.uploadDomeStatisticsData(DomeStatisticType.SDK_ACCOUNT, null);
            }
        }

    }

    @Override
    public void domePfRoleLevelUp(Map<String, String> params) {
        roleParams = params; // 角色相关信息
        if (isSdkUploaddata && mToken != null) {
            DomePfLog.log("==冰穹统计角色升级==");
            DataUploadController.setServerInfo(roleParams.get("server_id"), roleParams.get("server_name")); // 服务器信息
            DataUploadController.setRoleInfo(mToken.getDomeUserId(),roleParams.get("role_id"),roleParams.get("role_level"), roleParams.get("role_name"), roleParams.get("role_career")); // 角色信息
        }
    }

    @Override
    public void domePfPay(Map<String, String> params) {
        payParams = new PayParams();
        payParams.setAmount(params.get("amount")); // 支付金额
        payParams.setProductId(params.get("product_id")); // product_id
        payParams.setProductName(params.get("product_name"));
        payParams.setExtra(params.get("extra")); // 透传字段
        payParams.setCallbackUrl(configParam.getChannelCallbackUrl()); // 回调地址
        // Optional keys are copied only when present, so the PayParams defaults are kept for
        // absent ones.
        if (params.get("server_id") != null) { // 服务器id
            payParams.setServerId(params.get("server_id"));
        }
        if (params.get("currency") != null) { // 货币
            payParams.setCurrency(params.get("currency"));
        }
        if (params.get("quantity") != null) { // 数量
            payParams.setQuantity(params.get("quantity"));
        }
        if (params.get("virtual_quantity") != null) { // 虚拟币数量
            payParams.setVirtualQuantity(params.get("virtual_quantity"));
        }
        if (params.get("rate") != null) { // 汇率
            payParams.setRate(params.get("rate"));
        }
        if (params.get("product_desc") != null) { // 产品描述
            payParams.setProductDesc(params.get("product_desc"));
        } else {
            payParams.setProductDesc(params.get("product_name"));
        }
        // Three checks each refuse payment with a toast and no callback: no session, an empty
        // token, or an expired one.
        if (mToken == null) {
            Toast.makeText(activity, "登录已失效，请您重新登录后支付!", Toast.LENGTH_LONG)
                    .show();
        } else {
            if (TextUtils.isEmpty(mToken.getToken())) {
                Toast.makeText(activity, "登录已失效，请您重新登录后支付!",
                        Toast.LENGTH_LONG).show();
            } else {
                // The expiry is read as epoch milliseconds and compared with the current time; for
                // example an expiry of "5000" is already in the past, so payment is refused, while
                // a null or empty expiry skips the check. A non-numeric expiry makes Long.valueOf
                // throw NumberFormatException, which these catches do not handle.
                if (mToken.getExpiry() != null && !TextUtils.isEmpty(mToken.getExpiry())
                        && new Date().getTime() > Long.valueOf(mToken.getExpiry())) {
                    Toast.makeText(activity, "登录已失效，请您重新登录后支付!",Toast.LENGTH_LONG).show();
                } else {
                    try {
                        // The request carries the session token, user id, channel, game id and the
                        // order fields; type 2 tells executePassportResult to start channel
                        // payment with the returned order number.
                        HttpHelper.getInstance().domePassportRecharge(mToken.getToken(),mToken.getDomeUserId(), configParam.getPlChannel(),configParam.getGameId(), payParams.getAmount(),payParams.getProductId(), payParams.getProductName(),payParams.getExtra(),
                                new HttpHelper.DomeHttpCallback() {
                                    @Override
                                    public void onCallBack(String str) {
                                        executePassportResult(str,2);
                                    }
                                });
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    @Override
    public void domePfGameUpdate() {
    }

    @Override
    public String getDomePfUserDefinedParams(Activity ac, String key) {
        String result = "";
        try {
            result =ConfigUtil.getConfigPropertiesValueByKey(ac, key);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onCreate(Activity ac) {
        activity = ac;
        // ================== 百度初始化 START================
        final BDGameSDKSetting bdGameSDKSetting = new BDGameSDKSetting();
        // The channel app id must be numeric, or Integer.parseInt throws before the SDK is
        // configured.
        bdGameSDKSetting.setAppID(Integer.parseInt(configParam.getChannelAppId()));// 设置appId
        bdGameSDKSetting.setAppKey(configParam.getChannelAppKey());// 设置appkey
        // 此处设置横竖屏
        if (configParam.getGameOrientation().equals("1")) {
            DomePfLog.log("设置登录游戏为竖屏");
            bdGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.PORTRAIT);
        } else {
            DomePfLog.log("设置登录游戏为横屏");
            bdGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);
        }
        // "true" selects the DEBUG domain; the same value also makes startChannelPay pass the
        // configured callback URL.
        if (configParam.getChannelPayKey().equals("true")) {
            bdGameSDKSetting.setDomain(BDGameSDKSetting.Domain.DEBUG);
        } else {
            bdGameSDKSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);
        }
        // BDGameSDK.init runs on the UI thread; when onCreate is called from another thread, the
        // rest of this method can run before init does.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BDGameSDK.init(activity, bdGameSDKSetting,new IResponse<Void>() {
                            @Override
                            public void onResponse(int resultCode,String resultDesc, Void extraData) {
                                // On 0 the announcements are fetched; -10 and other codes are only
                                // logged, and the game gets no callback either way.
                                switch (resultCode) {
                                case 0:// 错误码:0
                                    DomePfLog.log("SDK初始化成功");
                                    DomePfLog.log("--调用百度获取公告开始--");
                                    BDGameSDK.getAnnouncementInfo(activity);
                                    DomePfLog.log("--调用百度获取公告结束--");
                                    break;
                                case -10:// 错误码:-10
                                    DomePfLog.log("SDK初始化失败");
                                    break;
                                default:
                                    break;
                                }
                            }
                        });
                // ================== 百度初始化 END================
            }
        });

        // ================== 实名认证 START================
        mActivityAdPage = new ActivityAdPage(activity, new ActivityAdPage.Listener() {
            // Closing the ad page only shows a toast; the page is also driven by onResume,
            // onPause, onStop and onDestroy below.
            @Override
            public void onClose() {
                Toast.makeText(activity, "继续游戏", Toast.LENGTH_LONG).show();
            }
        });
        // Analytics gets only onResume and onPause.
        mActivityAnalytics = new ActivityAnalytics(activity);
        // 登录状态失效时触发此监听。
        BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc,
                    Void extraData) {
                // Acts only on code 0 with a live session; unlike logout, the 10008 payload
                // carries just a message and no account ids.
                if (resultCode == 0) {
                    if (mToken != null) {
                        JSONObject jBack = new JSONObject();
                        try {
                            jBack.put("msg", "登录状态已失效");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mToken = null;
                        domePfCallback.onCallback(10008, jBack.toString());
                    }
                }
            }
        });
        // ================== 实名认证 END================
    }

    @Override
    public void onStart() {
        DomePfLog.log("onStart");
    }

    @Override
    public void onResume() {
        DomePfLog.log("onResume mActivityAdPage" + mActivityAdPage);
        // Null checks allow these calls before onCreate has built the helpers, but
        // BDGameSDK.onResume is called in every case.
        if (mActivityAdPage != null) {
            mActivityAdPage.onResume();
        }
        if (mActivityAnalytics != null) {
            mActivityAnalytics.onResume();
        }
        BDGameSDK.onResume(activity);
    }

    @Override
    public void onPause() {
        if (mActivityAdPage != null) {
            mActivityAdPage.onPause();
        }
        if (mActivityAnalytics != null) {
            mActivityAnalytics.onPause();
        }
        BDGameSDK.onPause(activity);
    }

    @Override
    public void onStop() {
        if (mActivityAdPage != null) {
            mActivityAdPage.onStop();
        }
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onDestroy() {
        // 关闭百度浮动按钮窗口
        if (activity != null) {
            // The float view is opened by the login paths and closed here when an activity is
            // known.
            BDGameSDK.closeFloatView(activity);
        }
        // 调冰漩的sdk统计
        if (isSdkUploaddata) {
            HashMap<String, Object> onlineTime = new HashMap<String, Object>();
            onlineTime.put("OnlineType", "offline"); // 玩家下线
            DomePfLog.log("==冰穹统计玩家下线时间==");
            DataUploadController.uploadDomeStatisticsData(DomeStatisticType.USER_ONLINE_TIME, onlineTime);
        }
        if (mActivityAdPage != null) {
            mActivityAdPage.onDestroy();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onApplicationCreate(Context applicationContext) {

    }

    /**
     * Reads the SDK access token and uid, keeps the uid for payment, and posts the token under the
     * key accessToken with the channel and game id; the reply reaches executePassportResult with
     * the same type. Checked exceptions are passed up to the callers, which print them.
     */
    private void executeLogin(final int executeType)
            throws UnsupportedEncodingException, PackageManager.NameNotFoundException,
            JSONException {
        String accessToken = BDGameSDK.getLoginAccessToken();
        userId = BDGameSDK.getLoginUid();

        Map<String, String> params = new HashMap<String, String>();
        params.put("accessToken", accessToken);
        HttpHelper.getInstance().domePassportLogin(
                configParam.getPlChannel(),
                configParam.getGameId(), params, new HttpHelper.DomeHttpCallback() {
                    @Override
                    public void onCallBack(String str) {
                        // 根据返回结果处理流程逻辑
                        executePassportResult(str, executeType);
                    }
                });
    }

    /**
     * 请求账号中心接口后处理逻辑
     */
    private void executePassportResult(String jsonStr, int executeType) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // 判断请求返回码
            if (jsonObject.getInt("code") == 1000) {
                JSONObject dataJs = jsonObject.getJSONObject("data");
                // 判断返回数据中是否有跳出链接
                if (dataJs.has("redirect")) {
                    String redirect = dataJs.getString("redirect");
                    // A non-empty redirect opens the URL in a viewer and ends the process with
                    // System.exit(0), so no callback or payment follows; an empty or absent
                    // redirect continues normally.
                    if (!TextUtils.isEmpty(redirect)) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(redirect);
                        intent.setData(content_url);
                        activity.startActivity(intent);
                        System.exit(0);
                    }
                }
                JsonUtil jsonUtil = new JsonUtil();
                JSONObject loginBackJS = new JSONObject();
                // Type 0 is a login answered with 10003, type 1 an account switch answered with
                // 10010, type 2 a payment handed to startChannelPay; other values do nothing.
                switch (executeType) {
                case 0: // 登录
                    mToken = jsonUtil.parserJson(dataJs, Token.class);
                    DomePfLog.log("dome B JsonToToken", "[dome_user_id]"
                            + mToken.getDomeUserId());
                    // 首次登录为新用户
                    if (mToken.getIsFirstLogin().equals("1")) {
                        DomePfLog.log("==冰穹统计用户新注册==");
                        DomeStatistic.getInstance().sdkAccountNew(
                                mToken.getDomeUserId());
                    } else {
                        DomePfLog.log("==冰穹统计老用户登录==");
                    }
                    loginBackJS.put("dome_user_id", mToken.getDomeUserId());
                    loginBackJS.put("dome_user_token", mToken.getToken());
                    loginBackJS.put("channel_user_id",
                            mToken.getChannelUserId());
                    DomePfLog.log("dome B login_success back", "[dome_user_id]"
                            + mToken.getDomeUserId());
                    domePfCallback.onCallback(10003, loginBackJS.toString());
                    break;
                case 1: // 切换账号
                    mToken = jsonUtil.parserJson(dataJs, Token.class);
                    DomePfLog.log("dome B JsonToToken", "[dome_user_id]"
                            + mToken.getDomeUserId());
                    loginBackJS.put("dome_user_id", mToken.getDomeUserId());
                    loginBackJS.put("dome_user_token", mToken.getToken());
                    loginBackJS.put("channel_user_id",
                            mToken.getChannelUserId());
                    loginBackJS.put("msg", "切换账号成功，已使用新账号登录");
                    DomePfLog.log("dome B login_success back", "[dome_user_id]"
                            + mToken.getDomeUserId());
                    domePfCallback.onCallback(10010, loginBackJS.toString());
                    break;
                case 2: // 渠道支付
                    // The reply must carry both orderNo and ext, since getString throws
                    // JSONException for a missing key, which ends in the catch below and skips
                    // startChannelPay.
                    String orderNo = dataJs.getString("orderNo");
                    dataJs.getString("ext");
                    startChannelPay(payParams, orderNo);
                    break;
                }
            } else {
                Toast.makeText(activity, jsonObject.getString("message"),Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 调用第三方SDK
     */
    private void startChannelPay(final PayParams payParams, String orderNo) {
        // The amount string is used as cents: "600" becomes 600 for setTotalPriceCent; a
        // non-numeric amount throws NumberFormatException, which is not caught here.
        int amountCent = Integer.parseInt(payParams.getAmount());
        // Any rate given to domePfPay is overwritten here, so the ratio passed to setRatio is 100
        // in every case.
        payParams.setRate("100");
        PayOrderInfo payOrderInfo = new PayOrderInfo();
        payOrderInfo.setCooperatorOrderSerial(orderNo); // 设置厂商订单号
        payOrderInfo.setProductName(payParams.getProductName()); // 设置商品名称
        payOrderInfo.setTotalPriceCent(amountCent); // 设置支付金额(分)
        payOrderInfo.setRatio(Integer.parseInt(payParams.getRate())); // 设置汇率
        payOrderInfo.setExtInfo(payParams.getExtra());// 设置透传字段
        DomePfLog.log("支付透传字段为：" + payParams.getExtra());
        // Uses the uid from the last executeLogin; it is still "" if no login ran since start-up.
        payOrderInfo.setCpUid(userId);// 设置百度账户id，登录时获取
        String debugCallbackUrl = null;
        // 检查回调
        if (configParam.getChannelPayKey().equals("true")) {
            debugCallbackUrl = payParams.getCallbackUrl();
        }
        BDGameSDK.pay(payOrderInfo, debugCallbackUrl,new IResponse<PayOrderInfo>() {
                    @Override
                    public void onResponse(int resultCode, String resultDesc,
                            PayOrderInfo extraData) {
                        JSONObject backJS = new JSONObject();
                        try {
                            // 0 maps to 20001, -31 to 20002, -30 to 20003 and -32 to 20005, the
                            // last meaning the result is still unknown; other codes send nothing.
                            switch (resultCode) {
                            case 0:
                                resultDesc = "支付成功:" + resultDesc;
                                backJS.put("msg", resultDesc);
                                domePfCallback.onCallback(20001,backJS.toString());
                                break;
                            case -31:
                                resultDesc = "支付失败：" + resultDesc;
                                backJS.put("msg", resultDesc);
                                domePfCallback.onCallback(20002,backJS.toString());
                                break;
                            case -30:
                                resultDesc = "取消支付";
                                backJS.put("msg", resultDesc);
                                domePfCallback.onCallback(20003,backJS.toString());
                                break;
                            case -32:
                                resultDesc = "订单已经提交，支付结果未知";
                                backJS.put("msg", resultDesc);
                                domePfCallback.onCallback(20005,backJS.toString());
                                break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        DomePfLog.log("onConfigurationChanged" + newConfig);
    }

    /**
     * Forwards any event type and data straight to the uploader, without the isSdkUploaddata or
     * session checks the role methods apply.
     */
    public void domeStatisticsDataInSdk(int type, HashMap<String, Object> data) {
        DomePfLog.log("domeStatisticsDataInSdktype:" + type + "data:" + data);
        DataUploadController.uploadDomeStatisticsData(type, data);
    }
}
