/*
 * Demo screen that binds fourteen buttons from its layout, switches on statistics logging,
 * initialises DataUploadController and then gives each button a click handler. Each handler sends
 * fixed sample data. It either passes an event type with an optional field map to
 * uploadDomeStatisticsData or sends role and server details through setRoleInfo and setServerInfo.
 * The order in onCreate matters: window features, then content view, then view lookup, then SDK
 * setup, then listeners. As a result, listeners are attached only after lookup, and no click can
 * upload before initialisation.
 */
package com.alvilia.demo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.alvilia.statistics.ConstantOuter.DomeStatisticType;
import com.alvilia.statistics.DataUploadController;
import com.alvilia.ys.demo.R;

import java.util.HashMap;

/**
 * Demo screen for the statistics SDK. Each button uploads one event through DataUploadController,
 * repeated repeatCount times.
 */
public class DomeBIActivity extends Activity {
	/**
	 * The button fields stay null until initController assigns them from the inflated layout.
	 */
	private Button deviceActive;
	private Button deviceLaunch;
	private Button onlineTime;
	private Button buttonServerStatistic;
	private Button buttonRoleStatistic;
	private Button createAccount;
	private Button createRole;
	//充值
	private Button recharge;
	//ICon
	private Button iconConsume;
	//在线人数
	private Button onlinePeopleNum;
	//活动
	private Button activities;
	//任务
	private Button task;
	//道具
	private Button tools;
	//关卡
	private Button customs;
	
	/**
	 * Repeat count shared by every button handler. Each pass sleeps 100 ms, so 2 passes take about
	 * 200 ms.
	 */
	private static final int  repeatCount = 2 ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView; Android throws if content has
		// already been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_dome_bi);
		// Must follow setContentView, because findViewById searches only the view tree that call
		// inflated.
		initController();
		
		// Set before initDataStatistic and before any listener exists, so every SDK call from this
		// screen runs with logging on.
		DataUploadController.printDomeLog(true);
		// Runs on every onCreate, so a recreated activity, for example after rotation, initialises
		// again.
		DataUploadController.initDataStatistic(this,1,-1, "34", "1.0.0");
		
		//设备激活
		deviceActive.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Same pattern in every handler: with repeatCount 2 the uploads go out at about 0
				// ms and 100 ms, and onClick returns after about 200 ms. An interrupt only prints
				// its stack trace, and the loop continues.
				for(int i = 0;i< repeatCount ;i++){
					// Events with no extra fields pass null in place of a field map.
					DataUploadController.uploadDomeStatisticsData(DomeStatisticType.DEVICE_ACTIVE, null);
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
		//设备启动
		deviceLaunch.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				for(int i = 0;i< repeatCount ;i++){
					DataUploadController.uploadDomeStatisticsData(DomeStatisticType.DEVICE_LAUNCH, null);
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
		//角色信息
		buttonRoleStatistic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				for(int i = 0;i< repeatCount ;i++){
				// Each pass resends the same fixed user, role, level and name values.
				DataUploadController.setRoleInfo("user123", "role123", "3", "路飞","海贼");
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				}
			}
		});
		//进入服
		buttonServerStatistic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				for(int i = 0;i< repeatCount ;i++){
					// Server details are sent through their own setter rather than as an event
					// map.
					DataUploadController.setServerInfo("ser123", "东海");
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
			}
		});
		//创建账号
		createAccount.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				for(int i = 0;i< repeatCount ;i++){
					DataUploadController.uploadDomeStatisticsData(DomeStatisticType.SDK_ACCOUNT, null);
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
		//创建角色
		createRole.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				for(int i = 0;i< repeatCount ;i++){
					DataUploadController.uploadDomeStatisticsData(DomeStatisticType.CREATE_ROLE, null);
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
		//充值
		recharge.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The map is filled once, before the loop, and the same instance is passed on
				// every pass. All values, numeric ones included, are stored as strings.
				HashMap<String, Object> recharge = new HashMap<String,Object>();
				recharge.put("RechargeType", "1");
				recharge.put("MoneyValue", "6000");
				recharge.put("MoneyType", "CNY");
				recharge.put("DiamondValue", "元宝");
				for(int i = 0;i< repeatCount ;i++){
					DataUploadController.uploadDomeStatisticsData(DomeStatisticType.USER_RECHARGE, recharge);
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
		//钻石消耗
		iconConsume.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Built once and reused on each pass, like the recharge map.
				HashMap<String, Object> consume = new HashMap<String,Object>();
				consume.put("Type","1");
    			consume.put("CostType", "7日任务7天签到补签");
    			consume.put("DiamondValue", "300");
    			consume.put("DiamondType", "金币");
    			consume.put("TotalValue", "100000");
				for(int i = 0;i< repeatCount ;i++){
					DataUploadController.uploadDomeStatisticsData(DomeStatisticType.USER_CONSUME, consume);
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
		//在线人数统计
		onlinePeopleNum.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				HashMap<String, Object> onlinePeople = new HashMap<String,Object>();
				// A single field holds the sample player count as a string.
				onlinePeople.put("People", "8888");
				for(int i = 0;i< repeatCount ;i++){
					DataUploadController.uploadDomeStatisticsData(DomeStatisticType.USERS_ONLINE_NUM, onlinePeople);
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
		//游戏停留时长
		onlineTime.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// This local map shadows the onlineTime button field inside this handler only.
				HashMap<String, Object> onlineTime = new HashMap<String,Object>();
                onlineTime.put("OnlineType", "online");//在线
				for(int i = 0;i< repeatCount ;i++){
					DataUploadController.uploadDomeStatisticsData(DomeStatisticType.USER_ONLINE_TIME, onlineTime);
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
		//活动
		activities.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				HashMap<String, Object> activity = new HashMap<String,Object>();
				activity.put("ActivityID", "123");
				activity.put("ActivityName", "one piece");
				// The start and end values are plain strings; the code does no time parsing or
				// checking.
				activity.put("ActivityStartTime", "1291778220");
				activity.put("ActivityOverTime", "1291779000");
				for(int i = 0;i< repeatCount ;i++){
					DataUploadController.uploadDomeStatisticsData(DomeStatisticType.GAME_ACTIVITY, activity);
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
		//任务
		task.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Sample task fields, all strings, sent unchanged on each pass.
				HashMap<String, Object> tasks = new HashMap<String,Object>();
				tasks.put("TaskCat", "1");
				tasks.put("TaskID", "123");
				tasks.put("TaskName", "血战钢锯岭");
				tasks.put("TaskSign", "1");
				tasks.put("TaskStep", "2");
				tasks.put("TaskTime", "20");
				for(int i = 0;i< repeatCount ;i++){
					DataUploadController.uploadDomeStatisticsData(DomeStatisticType.GAME_TASK, tasks);
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
		//道具
		tools.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Sample item fields, all strings, reused on each pass.
				HashMap<String, Object> prop = new HashMap<String,Object>();
                prop.put("ToolsID", "123");
				prop.put("ToolsCat", "装备");
                prop.put("ToolsGet", "3");
                prop.put("ToolsName", "战甲");
                prop.put("ToolsConsume", "2");
                prop.put("ToolsNumber", "1");
				for(int i = 0;i< repeatCount ;i++){
					DataUploadController.uploadDomeStatisticsData(DomeStatisticType.GAME_TOOLS, prop);
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
		//关卡
		customs.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// This local map shadows the customs button field inside this handler.
				HashMap<String, Object> customs = new HashMap<String,Object>();
                customs.put("PassCatID", "123");
				customs.put("PassID", "1345");
                customs.put("PassLevel", "3");
				customs.put("SaoDang", "1");
				customs.put("Ctime", "20");
				customs.put("Success", "1");
				customs.put("OverTime", "1");
				customs.put("PassTotal", "20");

				// This uses the same event type as the onlineTime button but with "offline" in
				// place of "online".
				HashMap<String, Object> onlineTime = new HashMap<String,Object>();
				onlineTime.put("OnlineType", "offline");//离线

                // Each pass sends two events in order, so repeatCount 2 gives four uploads:
                // customs, online time, customs, online time. The sleep comes after each pair.
                for(int i = 0;i< repeatCount ;i++){
					DataUploadController.uploadDomeStatisticsData(DomeStatisticType.GAME_CUSTOMS, customs);
                    DataUploadController.uploadDomeStatisticsData(DomeStatisticType.USER_ONLINE_TIME, onlineTime);
					try {
                        Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	/**
	 * Must run after setContentView(R.layout.activity_dome_bi). If an id is missing from that
	 * layout, findViewById returns null and the matching setOnClickListener in onCreate throws a
	 * NullPointerException.
	 */
	public void initController(){
		deviceActive = findViewById(R.id.dome_device_active);
		deviceLaunch = findViewById(R.id.dome_device_launch);
		onlineTime = findViewById(R.id.dome_online_time);
		buttonServerStatistic = findViewById(R.id.dome_server_statistic);
		buttonRoleStatistic = findViewById(R.id.dome_role_statistic);
		task = findViewById(R.id.dome_task);
		iconConsume = findViewById(R.id.dome_consume);
		customs = findViewById(R.id.dome_custom);
		activities = findViewById(R.id.dome_activity);
		tools = findViewById(R.id.dome_tools);
		onlinePeopleNum = findViewById(R.id.dome_online_people_num);
		recharge = findViewById(R.id.dome_recharge);
		createRole = findViewById(R.id.dome_create_role);
		createAccount = findViewById(R.id.dome_create_account);
	}
	
}
