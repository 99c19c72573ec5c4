/*
 * Collects game analytics events on Android and posts each one asynchronously. Initialize,
 * setRoleInfo and setServerInfo store identity values in the shared DomeStatisticData holder. Each
 * event method then merges common fields from that holder into the caller's map, adds or removes
 * event-specific keys, and hands the map to asyncHttp_request. That method runs the map through
 * transToJson and toHiveString, producing a one-element JSON array whose body is a comma-joined
 * string of values ordered by key, and starts a new DomeThread to post it. The identity setters
 * should run before events, because events read whatever the holder has at that moment.
 */
package com.alvilia.statistics;

import android.app.Activity;
import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DomeStatistic {

	/**
	 * Lazily created by getInstance; this one shared object also holds the online and offline
	 * timestamps that userOnlineTime uses.
	 */
	private static DomeStatistic instance = null;
	/**
	 * Captured when the class loads; Initialize fetches it again so that an instance installed
	 * later through DomeStatisticData.setInstance is the one used.
	 */
	private static DomeStatisticData dataInstance = DomeStatisticData.getInstance();
	private static final String TAG = "数据统计";
	/**
	 * Set when an event with OnlineType "online" is reported; it stays null until then and is
	 * never cleared, so every later offline event measures from the most recent online.
	 */
	private Date onlineTime;
	private Date offlineTime;
//-------------------单例--------------------------------	
	private DomeStatistic(){};
	
	public static DomeStatistic getInstance(){
		if(instance == null){
			instance = new DomeStatistic();
		}
		return instance;
	}
	
//-----------------用户接口--------------------------------	
	/**
	 * 初始化(必须)
	 * @param activity 调用activity
	 * @param platFormId_in 平台id
	 * @param channelID_in 渠道id
	 * @param gameID_in 游戏id
	 */
	public void Initialize(Activity activity,String platFormId_in,String channelID_in,String gameID_in ){
		dataInstance = DomeStatisticData.getInstance();
		//核查输入字符串
		if(check_inputstring(platFormId_in) && check_inputstring(channelID_in) && check_inputstring(gameID_in)){
			// Reached only when none of the three IDs is an empty string; if one is empty, no
			// field is changed and the activity is not stored.
			dataInstance.setPlatformID(platFormId_in);
			dataInstance.setGameID(gameID_in);
			dataInstance.setChannelID(channelID_in);
			dataInstance.setContext(activity);
			// OsType is fixed to "2" here and copied into every event by appendCommonHashData.
			dataInstance.setOsType("2");	
			DataUploadTool.showDomeLog(TAG, "初始化");
		}else{
			DataUploadTool.showMsg(dataInstance.getContext(), "初始化信息为空！");
		}
	}
	
	/**
	 * 角色信息
	 * @param AccountID_in 用户账号id
	 * @param RoleName_in 角色名字
	 * @param RoleID_in 角色ID
	 * @param RoleLevel_in 角色等级
	 * @param RoleCareer_in 角色职业
	 */
	public void setRoleInfo(String AccountID_in,String RoleName_in,String RoleID_in,String RoleLevel_in,String RoleCareer_in){
		
		// All-or-nothing: if any of the five values is an empty string, none is stored and the
		// previous role info stays in effect for later events.
		if(check_inputstring(AccountID_in) && check_inputstring(RoleName_in)&& check_inputstring(RoleID_in)
				&& check_inputstring(RoleLevel_in) && check_inputstring(RoleCareer_in)){
			dataInstance.setAccountID(AccountID_in);
			dataInstance.setRoleName(RoleName_in);
			dataInstance.setRoleID(RoleID_in);
			dataInstance.setRoleLevel(RoleLevel_in);
			dataInstance.setRoleCareer(RoleCareer_in);
		}else{
			DataUploadTool.showMsg(dataInstance.getContext(), "角色信息为空！");
		}
	}
	/**
	 * 区服信息设置
	 * @param ServerID_in 区服ID
	 */
	public void setServerInfo(String ServerID_in){
		
		if(check_inputstring(ServerID_in)){
			dataInstance.setServerID(ServerID_in);
		}else{
			DataUploadTool.showMsg(dataInstance.getContext(), "区服信息为空！");
		}
	}
	
//---------------------数据接口----------------------------------	
	/**
	 * 设备激活
	 * @param appendData
	 */
	public void deviceActive(HashMap<String, Object> appendData) {
		// 公用数据写入
		appendCommonHashData(appendData);

		// 剔除非log数据
		appendData.remove("ServerId");
		// Removed after appendCommonHashData runs, so any ServerId or PlatformID the caller put in
		// the map is dropped too; of the common fields, device events keep only GameID, DayID,
		// OsType and CreateTime.
		appendData.remove("PlatformID");
		
		
		// 添加类型数据
		appendData.put("Type", "1");
		DataUploadTool.showDomeLog(TAG, "设备激活:" + appendData.toString());
		// The caller's map is modified in place and still holds the added keys after this returns,
		// plus the hiveService key that transToJson adds.
		asyncHttp_request(ConstantInner.DEVICE, appendData);
	}
	
	/**
	 * 设备启动
	 * @param appendData
	 */
	public void deviceLaunch(HashMap<String, Object> appendData) {
		// 公用数据写入
		appendCommonHashData(appendData);
		
		// 剔除非log数据
		appendData.remove("ServerId");
		appendData.remove("PlatformID");

		// 添加类型数据
		appendData.put("Type", "2");
		DataUploadTool.showDomeLog(TAG, "设备启动:" + appendData.toString());
		asyncHttp_request(ConstantInner.DEVICE, appendData);
	}
	
	/**
	 * 账号注册
	 * 
	 * @param appendData
	 */
	public void sdkAccount(HashMap<String, Object> appendData) {
		//公用数据写入
		appendCommonHashData(appendData);

		// 剔除非log数据
		appendData.remove("ServerId");
		// Unlike the device events, PlatformID is kept here; AccountID comes from the last
		// successful setRoleInfo call.
		appendData.put("AccountID", dataInstance.getAccountID());
		appendData.put("RegisterTime", DataUploadTool.currentTimeFormatLineSecond());
		appendData.put("RegisterIP", DataUploadTool.getLocalIpAddress(dataInstance.getContext()));
		appendData.put("ChannelID", dataInstance.getChannelID());
		appendData.put("DeviceInfo", getdeviceinfo());
		appendData.put("OsInfo", getosinfo());
				
		DataUploadTool.showDomeLog(TAG, "账号注册:" + appendData.toString());
		asyncHttp_request(ConstantInner.SDK_ACCOUNT, appendData);
		
	}
	
	/**
	 * 账号注册
	 * 
	 * @param domeUserId
	 *            用户账号id
	 */
	public void sdkAccountNew(String domeUserId) {
		//公用数据写入
		HashMap<String, Object> appendData = new HashMap<String, Object>();
		appendCommonHashData(appendData);

		// 剔除非log数据
		appendData.remove("ServerId");
		// Builds its own map, so callers pass no map, and takes the account ID from the parameter
		// instead of the stored role info.
		appendData.put("AccountID", domeUserId);
		appendData.put("RegisterTime", DataUploadTool.currentTimeFormatLineSecond());
		appendData.put("RegisterIP", DataUploadTool.getLocalIpAddress(dataInstance.getContext()));
		appendData.put("ChannelID", dataInstance.getChannelID());
		appendData.put("DeviceInfo", getdeviceinfo());
		appendData.put("OsInfo", getosinfo());
				
		DataUploadTool.showDomeLog(TAG, "账号注册:" + appendData.toString());
		asyncHttp_request(ConstantInner.SDK_ACCOUNT, appendData);
		
	}
	
	/**
	 * 角色创建
	 * @param appendData
	 */
	public void roleCreate(HashMap<String, Object> appendData ) {
		//公用数据写入
		appendCommonHashData(appendData);

		// Neither ServerId nor PlatformID is removed here, so role creation carries all six common
		// fields.
		appendData.put("AccountID", dataInstance.getAccountID());
		appendData.put("RoleID", dataInstance.getRoleID());
		appendData.put("RoleName", dataInstance.getRoleName());
		appendData.put("Career", dataInstance.getRoleCareer());
		appendData.put("RegisterTime", DataUploadTool.currentTimeFormatLineSecond());
		appendData.put("RegisterIP", DataUploadTool.getLocalIpAddress(dataInstance.getContext()));
		appendData.put("ChannelID", dataInstance.getChannelID());
		appendData.put("DeviceInfo", getdeviceinfo());
		appendData.put("OsInfo", getosinfo());
						
		DataUploadTool.showDomeLog(TAG, "角色创建:" + appendData.toString());
		asyncHttp_request(ConstantInner.CREATE_ROLE, appendData);
	}
	
	/**
	 * 充值
	 * @param appendData
	 */
	public void recharge(HashMap<String, Object> appendData ) {
		//公用数据写入
		appendCommonHashData(appendData);
					
		// These three values come from setRoleInfo; a level that changes in game appears in events
		// only after setRoleInfo is called again.
		appendData.put("AccountID", dataInstance.getAccountID());
		appendData.put("RoleID", dataInstance.getRoleID());
		appendData.put("RoleLevel", dataInstance.getRoleLevel());
							
		DataUploadTool.showDomeLog(TAG, "充值:" + appendData.toString());
		asyncHttp_request(ConstantInner.USER_RECHARGE, appendData);
	}
	
	/**
	 * 消耗
	 * @param appendData
	 */
	public void userConsume(HashMap<String, Object> appendData ) {
		//公用数据写入
		appendCommonHashData(appendData);
					
		appendData.put("AccountID", dataInstance.getAccountID());
		appendData.put("RoleID", dataInstance.getRoleID());
		appendData.put("RoleLevel", dataInstance.getRoleLevel());
		appendData.put("DeviceInfo", getdeviceinfo());
		appendData.put("OsInfo", getosinfo());
					
		DataUploadTool.showDomeLog(TAG, "消费:" + appendData.toString());
		asyncHttp_request(ConstantInner.USER_CONSUME, appendData);
	}
	
	/**
	 * 在线人数
	 * @param appendData
	 */
	public void usersOnlineNum(HashMap<String, Object> appendData) {
		// 公用数据写入
		appendCommonHashData(appendData);
				
		// Sends only the common fields plus whatever the caller placed in the map.
		DataUploadTool.showDomeLog(TAG, "在线人数:" + appendData.toString());
		asyncHttp_request(ConstantInner.USERS_ONLINE_NUM, appendData);
	}
	
//	在线时长上报需要分两次,一次为上线一次为下线
	/**
	 * 在线时长
	 * @param appendData 需包含 OnlineType（online 或 offline）
	 */
	public void userOnlineTime(HashMap<String, Object> appendData) {
		// 公用数据写入
		appendCommonHashData(appendData);
				
		appendData.put("AccountID", dataInstance.getAccountID());
		appendData.put("RoleID", dataInstance.getRoleID());
		appendData.put("RoleLevel", dataInstance.getRoleLevel());

		// appendData must contain OnlineType; a value other than online or offline adds neither
		// Type nor Times, but the event is still sent.
		if(appendData.get("OnlineType").equals("online")){
			onlineTime = new Date(System.currentTimeMillis());
			appendData.put("Type",1);
			appendData.put("Times", 0);
		}else if(appendData.get("OnlineType").equals("offline")){
			// Example: an online event, then an offline event 90,500 ms later, gives Times 90
			// through getuseronlinesecond.
			offlineTime = new Date(System.currentTimeMillis());
			appendData.put("Type", 2);
			// Without an "online" call before it in this process, the duration is sent as 0.
			appendData.put("Times", getuseronlinesecond());
		}
		
		// Removed only after the branch above has read it; the key is not part of the uploaded
		// record.
		appendData.remove("OnlineType"); //剔除无效数据
						
		DataUploadTool.showDomeLog(TAG, "在线时长:"+ appendData.toString());
		asyncHttp_request(ConstantInner.USER_ONLINE_TIME, appendData);
	}
	
	/**
	 * 游戏活动参与
	 * @param appendData
	 */
	public void gameActivity(HashMap<String, Object> appendData ) {
		//公用数据写入
		appendCommonHashData(appendData);
					
		appendData.put("AccountID", dataInstance.getAccountID());
		appendData.put("RoleID", dataInstance.getRoleID());
		appendData.put("RoleLevel", dataInstance.getRoleLevel());
					
		DataUploadTool.showDomeLog(TAG, "游戏活动:" + appendData.toString());
		asyncHttp_request(ConstantInner.GAME_ACTIVITY, appendData);
	}
	
	/**
	 * 游戏任务
	 * @param appendData
	 */
	public void gameTask(HashMap<String, Object> appendData ) {
		//公用数据写入
		appendCommonHashData(appendData);
					
		appendData.put("AccountID", dataInstance.getAccountID());
		appendData.put("RoleID", dataInstance.getRoleID());
		appendData.put("RoleLevel", dataInstance.getRoleLevel());
							
		DataUploadTool.showDomeLog(TAG, "游戏任务:" + appendData.toString());
		asyncHttp_request(ConstantInner.GAME_TASK, appendData);
	}
	
	/**
	 * 游戏道具
	 * 
	 * @param appendData
	 */
	public void gameTools(HashMap<String, Object> appendData ) {
		//公用数据写入
		appendCommonHashData(appendData);
					
		appendData.put("AccountID", dataInstance.getAccountID());
		appendData.put("RoleID", dataInstance.getRoleID());
		appendData.put("RoleLevel", dataInstance.getRoleLevel());
					
		DataUploadTool.showDomeLog(TAG, "游戏道具:" + appendData.toString());
		asyncHttp_request(ConstantInner.GAME_TOOLS, appendData);
	}
	
	/**
	 * 游戏关卡
	 * @param appendData
	 */
	public void gameCustoms(HashMap<String, Object> appendData ) {
		//公用数据写入
		appendCommonHashData(appendData);
					
		appendData.put("AccountID", dataInstance.getAccountID());
		appendData.put("RoleID", dataInstance.getRoleID());
		appendData.put("RoleLevel", dataInstance.getRoleLevel());
					
		DataUploadTool.showDomeLog(TAG, "游戏关卡:" + appendData.toString());
		asyncHttp_request(ConstantInner.GAME_CUSTOMS, appendData);
	}
//============HTTP连接====================
	private void asyncHttp_request(String service, HashMap<String, Object> newdata) {
		try {
			// transToJson already returns JSON text; it is parsed and re-serialized here, and a
			// parse failure is logged and the event is dropped without sending.
			JSONArray requestJson = new JSONArray(transToJson(service, newdata));		
			// Each event gets its own new thread, so sends can overlap and finish in any order.
			DomeThread iThread = new DomeThread();
			iThread.Set_Data(requestJson.toString(),"http://log.analytics.example:55555");
			iThread.start();
	
		} catch (JSONException e) {
			DataUploadTool.showDomeLog(TAG, e.toString());
			e.printStackTrace();
		}	
	}
					
//============other===============
	/**
	 * 判断输入string
	 * @param input_string
	 * @return true or false
	 */
	private Boolean check_inputstring(String input_string){
		// Only the empty string is rejected; whitespace-only values pass.
		Boolean valid = true;
		if("".equals(input_string)){
			DataUploadTool.showDomeLog("input_error", "input is empty");
			valid = false;
		}
		return valid;
	}
	/**
	 * 计算两次在线时间差值，返回的单位为秒
	 * @return  useronlineTime（秒）
	 */
	private int getuseronlinesecond(){
		// Offline time minus the last online time, in milliseconds; 0 when no online event was
		// recorded.
		long diffms = onlineTime == null ? 0 : offlineTime.getTime() - onlineTime.getTime();
		// Integer division truncates toward zero, so 2,500 ms gives 2 seconds.
		return (int) diffms/1000;
	}
		
	/**获取系统版本信息*/
	private String getosinfo(){
		return Build.VERSION.RELEASE;
	}
    /**获取设备型号*/  
	private String getdeviceinfo(){
	    return Build.MODEL; 
	}
	/**
	 * 公用数据添加函数
	 * @param appendData
	 */
	private void appendCommonHashData(HashMap<String, Object> appendData){
		// put overwrites, so these six values replace any keys of the same name the caller
		// supplied.
		appendData.put("GameID", dataInstance.getGameID());
		appendData.put("DayID", DataUploadTool.currentTimeFormatDay());
		appendData.put("ServerId", dataInstance.getServerID());
		appendData.put("PlatformID", dataInstance.getPlatformID());
		appendData.put("OsType", dataInstance.getOsType());
		// Epoch seconds as a string, while DayID holds the day-level date string from
		// DataUploadTool.
		appendData.put("CreateTime", String.valueOf(DataUploadTool.currentTimeStampSec()));	
	}
		
	public String transToJson(String service, Map<String, Object> params) {
		// A hiveService already in the map is kept. Otherwise the service name is wrapped in _#
		// markers, which also stops toHiveString from URL-encoding it.
		if(!params.containsKey("hiveService")) {
			params.put("hiveService", "_#" + service + "_#");
		}
			
		String bodyValue = toHiveString(params);
		// The result is the text of a one-element array of the form
		// [{"headers":{"service":service},"body":bodyValue}].
		JSONObject jService = new JSONObject();
		JSONObject jHeader = new JSONObject();
		JSONArray ja = new JSONArray();
		try {
			jService.put("service", service);
			jHeader.put("headers",jService);
			jHeader.put("body", bodyValue);
			ja.put(0, jHeader);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return ja.toString();
	}
	
		/**
		 * Keys are compared with String.compareTo, so uppercase keys sort before lowercase ones:
		 * with GameID, Type and hiveService, the body reads the GameID value, then the Type value,
		 * then the hiveService marker.
		 */
		public static String toHiveString(Map<String, Object> params) {
			String result = "";
			if(params != null) {
				List<Map.Entry<String, Object>> infoIds = new ArrayList<Map.Entry<String, Object>>(params.entrySet());
				Collections.sort(infoIds,  new Comparator<Map.Entry<String, Object>>() {
					@Override
					public int compare(Map.Entry<String, Object> o1, Map.Entry<String, Object> o2) {
						return o1.getKey().compareTo(o2.getKey());
					}
				});

				for (int i = 0; i < infoIds.size(); i++) {
					// A value never set is sent as an empty field, so the positions still hold.
					String value = Objects.toString(infoIds.get(i).getValue(), "");
					try 
					{
						// Values that carry the _# marker go out raw; all others are UTF-8
						// URL-encoded, so "a b" becomes "a+b".
						if (! value.contains("_#")) {
							value = URLEncoder.encode(value,"UTF-8");
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

					// Commas become full-width commas so that no value can add an extra field. The
					// encoder has already turned ASCII commas into %2C in encoded values, so this
					// step matters for marked values.
					value = value.replaceAll(",", "，");
					result += value + ",";
				}
			}

			// Drops the trailing comma the loop leaves: values 1 and x+y build "1,x+y,", which is
			// returned as "1,x+y".
			return result.substring(0, result.length() - 1);
		}

}
