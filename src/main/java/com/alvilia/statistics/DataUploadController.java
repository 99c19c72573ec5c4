/*
 * Gives the game a static entry point to Dome statistics. The setup calls pass platform, server
 * and role details to the DomeStatistic singleton, and uploadDomeStatisticsData routes one event
 * map to the DomeStatistic method for its type code. The debug flag is kept separately by
 * DataUploadTool.
 */
package com.alvilia.statistics;

import android.app.Activity;

import java.util.HashMap;

public class DataUploadController
{
	public static void initDataStatistic(Activity context,int PlatformId,int ChannelID,String gameId,String gameVersion){
	  		// Platform and channel ids are converted to decimal strings; for example, 7 becomes
	  		// "7".
	  		DomeStatistic.getInstance().Initialize(context,String.valueOf(PlatformId),String.valueOf(ChannelID),gameId );
	}

	public static void printDomeLog(boolean isDebug){
		DataUploadTool.setDomeDebug(isDebug);
	}

	public static void setServerInfo(String serverId, String serverName){
		DomeStatistic.getInstance().setServerInfo(serverId);
	}
	public static void setRoleInfo(String accountId,String roleId, String roleLevel, String roleName,
								   String roleCareer){
		// Arguments are forwarded in the order accountId, roleName, roleId, roleLevel, roleCareer,
		// which is not this method's own parameter order.
		DomeStatistic.getInstance().setRoleInfo(accountId,roleName,roleId,roleLevel,roleCareer);
	}
	public static void uploadDomeStatisticsData(int optype, HashMap<String, Object> domelogmap)
	{
		// Works on a copy, so the map handed on is never the caller's object; a null map becomes
		// an empty one and still triggers the event.
		HashMap<String, Object> appendData = new HashMap<String, Object>();
		if(domelogmap != null)
			appendData.putAll(domelogmap);
		// Codes come from ConstantOuter.DomeStatisticType; with no default case, any other value,
		// such as 0 or 13, sends nothing and raises no error.
		switch(optype)
		{
			case ConstantOuter.DomeStatisticType.DEVICE_ACTIVE:
			{
				DomeStatistic.getInstance().deviceActive(appendData);
			}
			break;
			case ConstantOuter.DomeStatisticType.DEVICE_LAUNCH:
			{
				DomeStatistic.getInstance().deviceLaunch(appendData);
			}
			break;
			case ConstantOuter.DomeStatisticType.SDK_ACCOUNT:
			{
				DomeStatistic.getInstance().sdkAccount(appendData);
			}
			break;
			case ConstantOuter.DomeStatisticType.CREATE_ROLE:
			{
				DomeStatistic.getInstance().roleCreate(appendData);
			}
			break;
			case ConstantOuter.DomeStatisticType.USER_RECHARGE:
			{
				DomeStatistic.getInstance().recharge(appendData);
			}
			break;
			case ConstantOuter.DomeStatisticType.USER_CONSUME:
			{
				DomeStatistic.getInstance().userConsume(appendData);
			}
			break;
			case ConstantOuter.DomeStatisticType.USERS_ONLINE_NUM:
			{
				DomeStatistic.getInstance().usersOnlineNum(appendData);
			}
			break;
			case ConstantOuter.DomeStatisticType.USER_ONLINE_TIME:
			{
				DomeStatistic.getInstance().userOnlineTime(appendData);
			}
			break;
			case ConstantOuter.DomeStatisticType.GAME_ACTIVITY:
			{
				DomeStatistic.getInstance().gameActivity(appendData);
			}
			break;
			case ConstantOuter.DomeStatisticType.GAME_TASK:
			{
				DomeStatistic.getInstance().gameTask(appendData);
			}
			break;
			case ConstantOuter.DomeStatisticType.GAME_TOOLS:
			{
				DomeStatistic.getInstance().gameTools(appendData);
			}
			break;
			case ConstantOuter.DomeStatisticType.GAME_CUSTOMS:
			{
				DomeStatistic.getInstance().gameCustoms(appendData);
			}
			break;
		}
	}
	
}
