/*
 * Holds fixed settings for uploading statistics: a limit on send attempts, HTTP timeouts,
 * candidate host addresses, the table names that events are filed under and a log-switch file
 * name.
 */
package com.alvilia.statistics;

public  class ConstantInner {
	public static final int MAX_SendTimes = 3;
    /**
     * 15 * 1000 ms gives 15 seconds to wait for data, while the connect timeout below allows 60
     * seconds.
     */
    public static final int READ_TIMEOUT_MS	= 1000*15;
    public static final int CONNECT_TIMEOUT_MS= 1000*60;
	            
	/**
	 * This is the only field here that is not final; it starts empty and holds whatever host is
	 * assigned at runtime.
	 */
	public static  String URL = "";
	public static final String STATISTIC_URL_TEST_HOST = "http://192.168.54.99/api";
	public static final String STATISTIC_URL_HOST = "http://bi.analytics-host.example/api";
	public static final String DOME_STATISTIC_URL_HOST = "http://log.stats-host.example:55555";
	public static final String DOME_STATISTIC_URL_OTHER_HOST = "http://log.stats-host.example:55556";
	public static final String DOME_STATISTIC_URL_TEST_HOST = "http://log.stats-host.example:55554";
	
	//DATA INTERFACE
	public static final String SDK_ACCOUNT    = "dimAccount";//账号
	public static final String CREATE_ROLE    = "dimRole";//创建角色
	public static final String USER_RECHARGE  = "factRecharge";//充值
	public static final String USER_CONSUME   = "factDiamondCost";// 用户消费
	public static final String USERS_ONLINE_NUM = "factOnline";//用户在线数
	public static final String USER_ONLINE_TIME = "factOnlineTimes";//用户在线时间
	public static final String GAME_ACTIVITY  = "factActivity";//游戏活动
	public static final String GAME_TASK      = "factTask";//任务
	public static final String GAME_TOOLS     = "factTools";//道具
	public static final String GAME_CUSTOMS   = "factPass";//关卡/副本
	public static final String DEVICE         = "factDevice";//设备信息

	public static final String Logfilename = "\\Logswitch.txt";
	
}
