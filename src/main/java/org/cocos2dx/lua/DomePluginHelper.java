/*
 * Connects Lua scripts to the DomePlatform SDK singleton. init loads a ConfigParam from
 * configuration and registers one callback that receives an event type and a JSON string, moves to
 * the UI thread and handles the event by type. login, logout and pay store a Lua function handle
 * in a static field, releasing any earlier one, then start the SDK call on the UI thread; the
 * result later comes back through that callback and is passed as a string to the stored handle via
 * callLuaFunction. createRole, enterGame and userLvUp only forward role data. init must run first,
 * because every other method uses _activity, and pay also reads configParam.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.alvilia.channel.DomePlatform;
import com.alvilia.platform.callback.DomePfCallback;
import com.alvilia.platform.pojo.ConfigParam;
import com.alvilia.platform.tools.ConfigUtil;
import com.alvilia.platform.tools.DomePfLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class DomePluginHelper {
    /**
     * Set by init; every method other than getChannelID and callLuaFunction posts work to this
     * activity, so they need init to have run.
     */
    static Activity _activity = null;
    /**
     * Lua function handles, where 0 means none is held; a handle is released either when it is
     * replaced or after callLuaFunction has called it.
     */
    static int login_cb = 0;
    static int pay_cb = 0;
    static int logout_cb = 0;
    /**
     * Filled only when callback type 10001 arrives; before that it is "", so getChannelID returns
     * "" and a login string would have an empty middle part.
     */
    static String channelID = "";
    /**
     * Created and loaded in init; pay reads the channel pay key from it, so pay needs init to have
     * run.
     */
    private static ConfigParam configParam = null;

    public static void init(final Activity activity) {
        _activity = activity;

        // 从配置文件中读取参数
        configParam = new ConfigParam();

        try {
            // On IOException the stack trace is printed and init still goes on, passing the same
            // configParam object to the platform init below.
            ConfigUtil.loadParams(_activity, configParam);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 初始化，回调结果在主线程中处理
        DomePlatform.getInstance().domePfInit(_activity, configParam, new DomePfCallback() {

            @Override
            public void onCallback(final int type, final String result) {
                // The event is handled on the UI thread, so Toasts, the AlertDialog and the Lua
                // callbacks all run there.
                _activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // If the result is not valid JSON, or a getString in a case finds no
                            // such key, the outer catch prints the error and the event is dropped;
                            // for example, a 10003 result without "dome_user_token" never reaches
                            // login_cb, which then stays held.
                            JSONObject jsResult = new JSONObject(result);

                            switch (type) {
                                case 10001:
                                    String plat = jsResult.getString("plat");
                                    // Of the fields read here, only channel is kept; it feeds the
                                    // login string and getChannelID.
                                    channelID = jsResult.getString("channel");
                                    String subchannel = jsResult.getString("subchannel");
                                    String uuid = jsResult.getString("uuid");
                                    break;

                                case 10003:
                                    String domeUserid = jsResult.getString("dome_user_id");
                                    String channelUserid = jsResult.getString("channel_user_id");
                                    String domeUserToken = jsResult.getString("dome_user_token");
                                    // Example: user id "123", channelID "7" and token "abc" give
                                    // "123@7@abc".
                                    callLuaFunction(login_cb, domeUserid+"@"+channelID+"@"+domeUserToken);
                                    //域游用户ID@渠道ID@域游TOKEN
                                    break;

                                case 10004:
                                    Toast.makeText(_activity, "请求超时!",Toast.LENGTH_SHORT).show();
                                    break;

                                case 10005:
                                    Toast.makeText(_activity, "登录取消!",Toast.LENGTH_SHORT).show();
                                    break;

                                case 10006:
                                    Toast.makeText(_activity, "登录失败!",Toast.LENGTH_SHORT).show();
                                    break;

                                case 10008:
                                    // logout_cb gets "success" for 10008 and 10010 and "failed"
                                    // for 10009 and 10011; after that call the handle is released
                                    // and the field is 0, so a later logout event reaches no Lua
                                    // function until logout or setLogoutCB stores a new one.
                                    callLuaFunction(logout_cb, "success");
                                    // callLuaFunction has just cleared the field, so this always
                                    // logs 0.
                                    DomePfLog.log("LOGOUT_SUCCESS-->logout_cb=" + logout_cb);
                                    break;

                                case 10009:
                                    callLuaFunction(logout_cb, "failed");
                                    break;

                                case 10010:
                                    callLuaFunction(logout_cb, "success");
                                    break;

                                case 10011:
                                    callLuaFunction(logout_cb, "failed");
                                    break;

                                // This JSONException is caught locally, so a missing "extraData" only
                                // skips the real-name step. Status 0 starts registration, and
                                // other values do nothing.
                                case 10017:
                                    try {
                                        if (jsResult.getInt("extraData") == 0) {
                                            /**
                                             * registerInterface-->注册（实名认证）
                                             */
                                            DomePlatform.getInstance().domePfRealNameRegister();
                                        } else if (jsResult.getInt("extraData") == 1) {
                                        } else if (jsResult.getInt("extraData") == 2) {
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    break;

                                case 10018:
                                    // If "msg" is missing, getString throws before the
                                    // anti-addiction query runs, and the outer catch drops the
                                    // event.
                                    String msg_realname_register_info = jsResult.getString("msg");

                                    /**
                                     * antiAddictionQuery-->查询防沉迷信息
                                     */
                                    DomePlatform.getInstance().domePfAntiAddictionQuery();
                                    break;

                                case 10014:
                                    // Unlike 10015, this ends the process at once with no
                                    // confirmation, after finishing the activity.
                                    DomePluginHelper._activity.finish();
                                    System.exit(0);
                                    break;

                                case 10015:
                                    //游戏退出确认对话框
                                    AlertDialog.Builder builder  = new AlertDialog.Builder(_activity);
                                    builder.setTitle("提示");
                                    builder.setMessage("确定退出游戏吗？");
                                    // Only the positive button exits the process; the negative
                                    // button just closes the dialog and the game goes on.
                                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            dialog.dismiss();
                                            System.exit(0);
                                        }
                                    });
                                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.create().show();
                                    break;

                                //支付结果回调，主线程里面执行
                                case 20001:
                                    // pay_cb gets "success" for 20001, "cancel" for 20003 and
                                    // "failed" for 20002, 20004 and 20005; each call releases the
                                    // handle and clears pay_cb.
                                    callLuaFunction(pay_cb, "success");
                                    break;

                                case 20003:
                                    callLuaFunction(pay_cb, "cancel");
                                    break;

                                case 20002:
                                    callLuaFunction(pay_cb, "failed");
                                    break;

                                case 20004:
                                    callLuaFunction(pay_cb, "failed");
                                    Toast.makeText(_activity, "请求超时!",Toast.LENGTH_SHORT).show();
                                    break;

                                case 20005:
                                    callLuaFunction(pay_cb, "failed");
                                    break;

                                // Types with no case here leave every handle untouched.
                                default:
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    public static void login(final int cb) {
        // The earlier handle is released before it is overwritten, so if an earlier login never
        // got a result, that result now goes to the new cb.
        if(DomePluginHelper.login_cb != 0) AppActivity.releaseCallbackLua(DomePluginHelper.login_cb);
        DomePluginHelper.login_cb = cb;

        // The result comes back through init's callback; 10003 calls login_cb, while 10004 to
        // 10006 only show a Toast and leave login_cb held.
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DomePlatform.getInstance().domePfLogin();
            }
        });
    }

    public static void logout(final int cb) {
        // Same replace-and-release rule as login; the result arrives as one of the events 10008 to
        // 10011.
        if(DomePluginHelper.logout_cb != 0) AppActivity.releaseCallbackLua(DomePluginHelper.logout_cb);
        DomePluginHelper.logout_cb = cb;

        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DomePlatform.getInstance().domePfLogout();
            }
        });
    }

    public static void pay(final String pid, final String name, final String amount, final String virtual_amount, final String currency, final String orderID, final int cb) {
        if(DomePluginHelper.pay_cb != 0) AppActivity.releaseCallbackLua(DomePluginHelper.pay_cb);
        // Only one pay handle is held at a time; a new pay call takes over the result of any pay
        // call that has not finished.
        DomePluginHelper.pay_cb = cb;

        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Quantity and server_id are fixed at "1"; orderID travels as "extra", and name
                // gets a fixed suffix for both product name and description, so "60" becomes
                // "60钻石".
                Map<String, String> payParamsMap = new HashMap<String, String>();
                payParamsMap.put("amount", amount); //价格
                payParamsMap.put("quantity", "1"); //数量：1
                payParamsMap.put("product_id", pid); //商品ID
                payParamsMap.put("virtual_quantity", virtual_amount);//游戏内虚拟币，数量：商品对应的虚拟币数量
                payParamsMap.put("product_name", name+"钻石"); //商品名称：商品的名称
                payParamsMap.put("server_id", "1");  //服务ID
                payParamsMap.put("extra", orderID);    //透传参数：透传参数
                payParamsMap.put("currency", currency); //货币标识

                payParamsMap.put("product_desc", name+"钻石"); //商品描述
                // Reads configParam, which init creates; the value comes from the loaded
                // configuration.
                payParamsMap.put("rate", configParam.getChannelPayKey());//当前渠道支付参数

                DomePlatform.getInstance().domePfPay(payParamsMap);
                // Logs the full map, orderID included, after the pay request has been handed to
                // the SDK.
                DomePfLog.log("---DomePluginHelper-->pay---payParamsMap:\n"+payParamsMap.toString());
            }
        });
    }

    public static void createRole(final String roleID , final String roleName, final String roleLv, final String createTime) {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String TAG = "---DomePluginHelper-->createRole---\n";
                DomePfLog.log(TAG+"roleID:"+roleID+
                        "\nroleName:"+roleName+
                        "\nroleLv:"+roleLv+
                        "\ncreateTime:"+createTime);
                // Only role id, name, level and create time come from the caller; vip level "0",
                // server id and name "1", and guild and career "无" are fixed.
                Map<String, String> roleParamsMap = new HashMap<String, String>();
                roleParamsMap.put("role_id", roleID);
                roleParamsMap.put("role_name", roleName);
                roleParamsMap.put("vip_Level", "0");
                roleParamsMap.put("role_level", roleLv);
                roleParamsMap.put("server_id", "1");
                roleParamsMap.put("server_name", "1");
                roleParamsMap.put("guild_Name", "无");
                roleParamsMap.put("role_career", "无");
                roleParamsMap.put("role_create_time", createTime);

                DomePlatform.getInstance().domePfCreateRole(roleParamsMap);
            }
        });
    }

    public static void enterGame(final String roleID , final String roleName, final String roleLv, final String createTime) {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String TAG = "---DomePluginHelper-->enterGame---\n";
                DomePfLog.log(TAG+"roleID:"+roleID+
                        "\nroleName:"+roleName+
                        "\nroleLv:"+roleLv+
                        "\ncreateTime:"+createTime);
                // Builds the same map as createRole but sends it to domePfEnterGame.
                Map<String, String> roleParamsMap = new HashMap<String, String>();
                roleParamsMap.put("role_id", roleID);
                roleParamsMap.put("role_name", roleName);
                roleParamsMap.put("vip_Level", "0");
                roleParamsMap.put("role_level", roleLv);
                roleParamsMap.put("server_id", "1");
                roleParamsMap.put("server_name", "1");
                roleParamsMap.put("guild_Name", "无");
                roleParamsMap.put("role_career", "无");
                roleParamsMap.put("role_create_time", createTime);

                DomePlatform.getInstance().domePfEnterGame(roleParamsMap);
            }
        });
    }

    public static void userLvUp(final String roleID , final String roleName, final String roleLv, final String createTime, final String lvupTime) {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String TAG = "---DomePluginHelper-->userLvUp---\n";
                DomePfLog.log(TAG+"roleID:"+roleID+
                        "\nroleName:"+roleName+
                        "\nroleLv:"+roleLv+
                        "\ncreateTime:"+createTime+
                        "\nlvupTime:"+lvupTime);
                // Same fields as createRole plus role_levelup_time, sent to domePfRoleLevelUp.
                Map<String, String> roleParamsMap = new HashMap<String, String>();
                roleParamsMap.put("role_id", roleID);
                roleParamsMap.put("role_name", roleName);
                roleParamsMap.put("vip_Level", "0");
                roleParamsMap.put("role_level", roleLv);
                roleParamsMap.put("server_id", "1");
                roleParamsMap.put("server_name", "1");
                roleParamsMap.put("guild_Name", "无");
                roleParamsMap.put("role_career", "无");
                roleParamsMap.put("role_create_time", createTime);
                roleParamsMap.put("role_levelup_time", lvupTime);

                DomePlatform.getInstance().domePfRoleLevelUp(roleParamsMap);
            }
        });
    }

    public static String getChannelID() {
        // Holds "" until callback type 10001 has set it.
        return channelID;
    }

    /**
     * Each handle is called at most once here, then released, and the field that holds it is
     * reset to 0.
     */
    static void callLuaFunction(int func,String param)
    {
        // Handles are compared by value, so if one handle such as 5 was stored as both login_cb
        // and pay_cb, both fields are cleared after this single call.
        if(func != 0) {
            AppActivity.callBackLua(func, param);
            AppActivity.releaseCallbackLua(func);
            if(login_cb == func) login_cb = 0;
            if(pay_cb == func) pay_cb = 0;
            if(logout_cb == func) logout_cb = 0;
        }
    }

    public static void setLogoutCB(final int cb)
    {
        // Stores the handle without calling domePfLogout, so the next logout result that reaches
        // the callback goes to this handle.
        if(DomePluginHelper.logout_cb != 0) AppActivity.releaseCallbackLua(DomePluginHelper.logout_cb);
        DomePluginHelper.logout_cb = cb;
    }
}
