/*
 * Groups the protocol constants for two statistics formats into nested classes: event type codes
 * and map key names for the Dome format, the same pair for the Yshi format, and a small set of
 * task kinds. All of them are compile-time constants, so they can serve as switch case labels, as
 * DataUploadController does with DomeStatisticType, even though the nested classes are inner
 * rather than static. Codes within one group are distinct, but the two formats number the same
 * events differently, so a code has meaning only together with its group.
 */
package com.alvilia.statistics;

public class ConstantOuter {
	//TASK TYPE
	public class TaskType
	{
		/**
		 * Task kinds are numbered 0 to 3, and OTHER covers tasks outside the first three kinds.
		 */
		public static final int NOVICE = 0;//新手
		public static final int MAIN = 1;//主线
		public static final int BRANCH = 2;//支线
		public static final int OTHER = 3;//其他
	}
	
	/**
	 * Codes 1 to 12 are each matched by one case in DataUploadController.uploadDomeStatisticsData;
	 * they must stay distinct or that switch no longer compiles, and a new code does nothing until
	 * a case is added there.
	 */
	public class DomeStatisticType
	{
		public static final int DEVICE_ACTIVE 	= 1;//激活
		public static final int DEVICE_LAUNCH 	= 2;//启动
		public static final int SDK_ACCOUNT 	= 3;//账号
		public static final int CREATE_ROLE 	= 4;//创建角色
		public static final int USER_RECHARGE 	= 5;//充值
		public static final int USER_CONSUME 	= 6;//消费
		public static final int USERS_ONLINE_NUM  	= 7;//在线人数
		public static final int USER_ONLINE_TIME  	= 8;//在线时间
		public static final int GAME_ACTIVITY  		= 9;//游戏参与活动
		public static final int GAME_TASK     		= 10;//任务
		public static final int GAME_TOOLS   		= 11;//道具
		public static final int GAME_CUSTOMS   		= 12;//关卡
	}

	/**
	 * Key names for the maps passed with Dome events; each constant's string value is the key
	 * text, for example serverId stands for ServerId.
	 */
	public class DomeStatisticKey
	{
		public static final String platformId 	= "PlatformID";
		public static final String channelId  	= "ChannelID";
		public static final String gameId 		= "GameID";
		/**
		 * This is spelled ServerId with a lower-case d, unlike GameID or RoleID, so the exact text
		 * matters when keys are matched.
		 */
		public static final String serverId  	= "ServerId";
		public static final String servername 	= "ServerName";
		public static final String osType 		= "OsType";//操作系统类型 ：安卓 1 ，iOs 2
		public static final String osInfo 		= "OsInfo";//操作系统信息 ： 产品版本
		public static final String deviceInfo 	= "DeviceInfo";//手机的devic码 ：
		public static final String networking 	= "networking";//安卓时为mac ， ios 为XX
		public static final String registerTime = "RegisterTime";//注册时间
		public static final String registerIp 	= "RegisterIP";//注册ip
		public static final String roleId 		= "RoleID";
		public static final String roleName 	= "RoleName";
		public static final String roleLevel 	= "RoleLevel";
		public static final String roleCareer 	= "Career";
		public static final String type 		= "Type";
		public static final String taskId 		= "TaskID";
		public static final String taskStep 	= "TaskStep";
		public static final String taskName 	= "TaskName";
		public static final String passLevel 	= "PassLevel";
		public static final String passId    	= "PassID";
		public static final String passCatId 	= "PassCatID";
		public static final String passIsSuccess= "Success";				 //true/false
		public static final String passSaoDang  = "SaoDang";				 //1/0
		public static final String passOutTime  = "OverTime";				 //若失败，则为失败时间
		public static final String passCTime    	= "Ctime";					 //若成功，则为通关时间
		public static final String passTotal    	= "PassTotal";				 //累计闯关次数
		public static final String activityId 	= "ActivityID";
		public static final String activityName = "ActivityName";
		public static final String activityStartTime 	= "ActivityStartTime";
		public static final String activityOverTime 	= "ActivityOverTime";
		public static final String toolsId 		= "ToolsID";
		public static final String toolsName 	= "ToolsName";
		public static final String toolsCat 	= "ToolsCat";
		public static final String toolsGet 	= "ToolsGet";
		public static final String toolsNumber 	= "ToolsNumber";
		public static final String toolsConsume = "ToolsConsume";
		public static final String accountId 	= "AccountID";
		public static final String costType   	= "CostType";
		/**
		 * It has the same key text, DiamondValue, as rechargeVirtualCurrency below, so in one map
		 * these two constants address a single entry.
		 */
		public static final String costDiamondValue = "DiamondValue";
		public static final String costDiamondType	= "DiamondType";
		public static final String costLeftValue 	= "TotalValue";
		public static final String rechargeType = "RechargeType";
		public static final String rechargePrice 	= "MoneyValue";
		public static final String rechargeMoneyType 	= "MoneyType";
		public static final String rechargeVirtualCurrency = "DiamondValue";
		public static final String createTime 	= "CreateTime";
		public static final String dayId   		= "DayID";
		public static final String onlineType 	= "OnlineType";					//2表示登陆，1表示下线
		public static final String onlinePeopleNum 	= "People";
		public static final String onlineTimes 	= "Times";  					// post time
	}
	/*************************** yshi protocol define *******************************/
	public class YshiStatisticType
	{
		/**
		 * Yshi codes run from 0 to 13 and differ from the Dome codes for the same events; for
		 * example, device activation is 9 here but 1 in DomeStatisticType.
		 */
		public static final int ROLE_ACTIVE = 0;       	   // 角色激活
		public static final int PLAYER_ONLINE_OFFLINE =1;  // 玩家上下线
		public static final int CHARGE_SUCCESS = 2;    	   //充值成功
		public static final int DONATE_CURRENCY = 3;       //赠送后的剩余货币
		public static final int ROLE_UPGRADE = 4;          //角色升级
		public static final int VIP_LEVEL_UPGRADE = 5;     //VIP等级升级
		public static final int TASK = 6;                  //任务
		public static final int CONSUME_CURRENCY = 7;      //消耗货币
		public static final int USER_REGISTER = 8;         //用户注册
		public static final int DEVICE_ACTIVE = 9;         //设备激活
		public static final int CUSTOMS = 10;              //关卡
		public static final int ACTIVITIES = 11;           //活动
		public static final int PROP = 12;                 //道具
		public static final int DEVICE_LAUNCH = 13;        //设备启动
	}

	/**
	 * Lower-case key names for Yshi records, unlike the capitalised Dome keys.
	 */
	public class YshiStatisticKey
	{
		//64Byte
		public static final String accountid = "accountid";
		//unsigned longint;
		public static final String duid = "duid";
		//unsigned longint;
		public static final String roleid = "roleid";
		//unsigned longint;
		public static final String serverid = "serverid";
		public static final String osinfo = "osinfo";
		public static final String deviceinfo = "deviceinfo";
		public static final String userlevel = "userlevel";
		public static final String behavior = "behavior";
		/**
		 * Four numbered slots, custompra1 to custompra4, with no fixed meaning set by this class.
		 */
		public static final String custompra1 = "custompra1";
		public static final String custompra2 = "custompra2";
		public static final String custompra3 = "custompra3";
		public static final String custompra4 = "custompra4";
		//以下为补充协议字段
		public static final String gameid = "gameid";
		public static final String platformid = "platformid";
		public static final String channelid= "channelid";
		public static final String version = "version";
		public static final String ostype = "ostype";
	}
}
