/*
 * Holds the string settings for a game, the platform and its channel. Every field starts as null,
 * and the two-argument constructor sets only gameId and appSecret. Each field has a plain getter
 * and setter with no checks, so any value, including null or empty text, is stored as given.
 * Because the class is Serializable, a filled instance can be passed whole wherever serialized
 * objects are accepted.
 */
package com.alvilia.platform.pojo;

import java.io.Serializable;

/**
 * Config Parameters of DomePlatform,
 * filled in from config.properties by ConfigUtil.loadParams.
 */
public class ConfigParam  implements Serializable{
	/**
	 * A fixed serialVersionUID means deserialization compares against this value rather than one
	 * computed from the class shape, so edits to the fields do not by themselves reject older
	 * streams.
	 */
	private static final long serialVersionUID = -7225554499479189099L;
	public ConfigParam(){}
	/**
	 * Use this when only the game identity is known; every channel and platform field stays null
	 * until a setter runs.
	 */
	public ConfigParam(String gameId,String appSecret){
		this.gameId = gameId;
		this.appSecret = appSecret;
	}
	/**
	 * gameId
	 */
	private String gameId;
	/**
	 * appSecret
	 */
	private String appSecret;
	/**
	 * callbackUrl
	 */
	private String channelCallbackUrl;
	/**
	 * Unlike the other fields it has no comment, but it is read from the plChannel key like the
	 * rest.
	 */
	private String plChannel;
	/*
	 * game orientation
	 */
	private String gameOrientation;
	// dome platform appId&PlatId&ChannelId
	private String dwAppId;
	private String dwPlatId;
	private String dwChannelId;
	private String dwGameVersion;
	
	// channel specific fields
	private String channelAppId;
	private String channelAppKey;
	private String channelPayId;
	private String channelPayKey;
	private String channelGameId;
	private String channelMerchantId;
	private String channelRsaPrivate;
	private String channelRsaPublic;
	
	public String getGameId() {
		return gameId;
	}
	public void setGameId(String gameId) {
		this.gameId = gameId;
	}
	public String getAppSecret() {
		return appSecret;
	}
	public void setAppSecret(String appSecret) {
		this.appSecret = appSecret;
	}
	public String getChannelAppId() {
		return channelAppId;
	}
	public void setChannelAppId(String channelAppId) {
		this.channelAppId = channelAppId;
	}
	public String getChannelAppKey() {
		return channelAppKey;
	}
	public void setChannelAppKey(String channelAppKey) {
		this.channelAppKey = channelAppKey;
	}
	public String getChannelPayId() {
		return channelPayId;
	}
	public void setChannelPayId(String channelPayId) {
		this.channelPayId = channelPayId;
	}
	public String getChannelPayKey() {
		return channelPayKey;
	}
	public void setChannelPayKey(String channelPayKey) {
		this.channelPayKey = channelPayKey;
	}
	public String getChannelGameId() {
		return channelGameId;
	}
	public void setChannelGameId(String channelGameId) {
		this.channelGameId = channelGameId;
	}
	public String getChannelCallbackUrl() {
		return channelCallbackUrl;
	}
	public void setChannelCallbackUrl(String channelCallbackUrl) {
		this.channelCallbackUrl = channelCallbackUrl;
	}
	public String getChannelMerchantId() {
		return channelMerchantId;
	}
	public void setChannelMerchantId(String channelMerchantId) {
		this.channelMerchantId = channelMerchantId;
	}
	public String getChannelRsaPrivate() {
		return channelRsaPrivate;
	}
	public void setChannelRsaPrivate(String channelRsaPrivate) {
		this.channelRsaPrivate = channelRsaPrivate;
	}
	public String getChannelRsaPublic() {
		return channelRsaPublic;
	}
	public void setChannelRsaPublic(String channelRsaPublic) {
		this.channelRsaPublic = channelRsaPublic;
	}
	public String getDwAppId() {
		return dwAppId;
	}
	public void setDwAppId(String dwAppId) {
		this.dwAppId = dwAppId;
	}
	public String getDwPlatId() {
		return dwPlatId;
	}
	public void setDwPlatId(String dwPlatId) {
		this.dwPlatId = dwPlatId;
	}
	public String getDwChannelId() {
		return dwChannelId;
	}
	public void setDwChannelId(String dwChannelId) {
		this.dwChannelId = dwChannelId;
	}
	public String getDwGameVersion() {
		return dwGameVersion;
	}
	public void setDwGameVersion(String dwGameVersion) {
		this.dwGameVersion = dwGameVersion;
	}
	public String getGameOrientation() {
		return gameOrientation;
	}
	public void setGameOrientation(String gameOrientation) {
		this.gameOrientation = gameOrientation;
	}
	public String getPlChannel() {
		return plChannel;
	}
	public void setPlChannel(String plChannel) {
		this.plChannel = plChannel;
	}
}
