package com.alvilia.platform.pojo;

import com.alvilia.platform.tools.json.anotation.JsonAlias;

/**
 * The account server's login answer ("data"), filled by JsonUtil. expiry is a time in
 * milliseconds; isFirstLogin is "1" on the user's first login.
 */
public class Token {
	@JsonAlias(name = {"dome_user_id"})
	private String domeUserId;
	@JsonAlias(name = {"channel_user_id"})
	private String channelUserId;
	private String token;
	@JsonAlias(name = {"is_first_login"})
	private String isFirstLogin;
	private String expiry;

	public String getDomeUserId() {
		return domeUserId;
	}
	public void setDomeUserId(String domeUserId) {
		this.domeUserId = domeUserId;
	}
	public String getChannelUserId() {
		return channelUserId;
	}
	public void setChannelUserId(String channelUserId) {
		this.channelUserId = channelUserId;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getIsFirstLogin() {
		return isFirstLogin;
	}
	public void setIsFirstLogin(String isFirstLogin) {
		this.isFirstLogin = isFirstLogin;
	}
	public String getExpiry() {
		return expiry;
	}
	public void setExpiry(String expiry) {
		this.expiry = expiry;
	}
}
