package com.baidu.gamesdk;

/** Stand-in for the Baidu game SDK's settings: it keeps nothing. */
public class BDGameSDKSetting {
	public enum Orientation { PORTRAIT, LANDSCAPE }

	public enum Domain { DEBUG, RELEASE }

	public void setAppID(int appID) {
	}

	public void setAppKey(String appKey) {
	}

	public void setOrientation(Orientation orientation) {
	}

	public void setDomain(Domain domain) {
	}
}
