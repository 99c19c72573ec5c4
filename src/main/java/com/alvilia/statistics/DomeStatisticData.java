/*
 * Holds the identity values that analytics events draw from: game, server, platform, channel and
 * OS type set at initialization, account and role details set per player, and the Activity used
 * for messages. A single lazily created instance is shared through getInstance, and setInstance
 * can replace it. DomeStatistic reads these fields each time it builds an event, so a later setter
 * call changes every event after it. Fields start null, and the getters return them unchanged.
 */
package com.alvilia.statistics;

import android.app.Activity;

public class DomeStatisticData {
	//基本信息	
	private static DomeStatisticData instance;
	private String GameID;
	private String ServerID;
	private String PlatformID;
	private String ChannelID;
	private String OsType;
	private Activity context;
	
	private String AccountID;//账户信息
	private String RoleID;//角色
	private String RoleName;
	private String RoleLevel;
	private String RoleCareer;


	
	/**
	 * A replacement reaches DomeStatistic only when its Initialize fetches the holder again.
	 */
	public static void setInstance(DomeStatisticData instance) {
		DomeStatisticData.instance = instance;
	}
	
	public static DomeStatisticData getInstance() {
		if(instance == null) {
			instance = new DomeStatisticData();
		}
		return instance;
	}
	

	/**
	 * The constructor is public, so an instance made with new stays separate from the shared one
	 * unless it is passed to setInstance.
	 */
	public DomeStatisticData(){};
	
	
	public String getGameID() {
		return GameID;
	}

	public void setGameID(String gameID) {
		GameID = gameID;
	}

	public String getServerID() {
		return ServerID;
	}

	public void setServerID(String serverID) {
		ServerID = serverID;
	}

	public String getPlatformID() {
		return PlatformID;
	}

	public void setPlatformID(String platformID) {
		PlatformID = platformID;
	}

	public String getChannelID() {
		return ChannelID;
	}

	public void setChannelID(String channelID) {
		ChannelID = channelID;
	}

	public String getOsType() {
		return OsType;
	}

	public void setOsType(String osType) {
		OsType = osType;
	}

	
	public String getAccountID() {
		return AccountID;
	}

	public void setAccountID(String accountID) {
		AccountID = accountID;
	}

	public String getRoleID() {
		return RoleID;
	}

	public void setRoleID(String roleID) {
		RoleID = roleID;
	}

	public String getRoleName() {
		return RoleName;
	}

	public void setRoleName(String roleName) {
		RoleName = roleName;
	}

	public String getRoleLevel() {
		return RoleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		RoleLevel = roleLevel;
	}

	public String getRoleCareer() {
		return RoleCareer;
	}

	public void setRoleCareer(String roleCareer) {
		RoleCareer = roleCareer;
	}
	public Activity getContext() {
		return context;
	}

	public void setContext(Activity context) {
		this.context = context;
	}


}
