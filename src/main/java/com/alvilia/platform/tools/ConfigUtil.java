/*
 * Reads the config.properties file from the app's assets into a ConfigParam, or fetches one key
 * from it. Both methods reopen and reparse the file on every call, and nothing is cached between
 * calls. A file with no entries is treated as an error.
 */
package com.alvilia.platform.tools;

import android.content.Context;

import com.alvilia.platform.pojo.ConfigParam;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Config
 * load params from the configure file 
 */
public class ConfigUtil {
	/**
	 * Fills configParam in place. A key that is absent leaves that field as it was, so values set
	 * before the call survive. A key that is present with an empty value overwrites the field with
	 * "".
	 */
	public static void loadParams(Context context, ConfigParam configParam) throws IOException {
		// get properties object
		Properties prop = new Properties();
		InputStream is = context.getAssets().open("config.properties");
		prop.load(is);
		is.close();
		// An empty or blank file ends the load with an IOException that has no message, before any
		// field is touched.
		if (prop.isEmpty()) {
			throw new IOException();
		}
		String temp;
		if(configParam == null){
			configParam = new ConfigParam();
		}
		// Key lookup is case-sensitive, so a key such as "GameId" is not matched here.
		if ((temp = prop.getProperty("gameId")) != null) {
			configParam.setGameId(temp);
		}
		if ((temp = prop.getProperty("appSecret")) != null) {
			configParam.setAppSecret(temp);
		}
		if ((temp = prop.getProperty("channelAppId")) != null) {
			configParam.setChannelAppId(temp);
		}
		if ((temp = prop.getProperty("channelAppKey")) != null) {
			configParam.setChannelAppKey(temp);
		}
		if ((temp = prop.getProperty("channelPayId")) != null) {
			configParam.setChannelPayId(temp);
		}
		if ((temp = prop.getProperty("channelPayKey")) != null) {
			configParam.setChannelPayKey(temp);
		}
		if ((temp = prop.getProperty("channelGameId")) != null) {
			configParam.setChannelGameId(temp);
		}
		if ((temp = prop.getProperty("channelCallbackUrl")) != null) {
			configParam.setChannelCallbackUrl(temp);
		}
		if ((temp = prop.getProperty("channelMerchantId")) != null) {
			configParam.setChannelMerchantId(temp);
		}
		if ((temp = prop.getProperty("channelRsaPrivate")) != null) {
			configParam.setChannelRsaPrivate(temp);
		}
		if ((temp = prop.getProperty("channelRsaPublic")) != null) {
			configParam.setChannelRsaPublic(temp);
		}
		// DomePlatform appId&platId&channelId
		if ((temp = prop.getProperty("dwAppId")) != null) {
			configParam.setDwAppId(temp);
		}
		if ((temp = prop.getProperty("dwPlatId")) != null) {
			configParam.setDwPlatId(temp);
		}
		if ((temp = prop.getProperty("dwChannelId")) != null) {
			configParam.setDwChannelId(temp);
		}
		// game version
		if ((temp = prop.getProperty("dwGameVersion")) != null) {
			configParam.setDwGameVersion(temp);
		}
		// game orientation
		if ((temp = prop.getProperty("gameOrientation")) != null) {
			configParam.setGameOrientation(temp);
		}
		if ((temp = prop.getProperty("plChannel")) != null) {
			configParam.setPlChannel(temp);
		}
	}
	/**
	 * A missing key returns "" rather than null, so callers cannot tell a missing key from one set
	 * to an empty value. A file with no entries throws an IOException.
	 */
	public static String getConfigPropertiesValueByKey(Context context,String key) throws IOException {
		Properties prop = new Properties();
		InputStream is = context.getAssets().open("config.properties");
		prop.load(is);
		is.close();
		if (prop.isEmpty()) {
			throw new IOException();
		}
		String temp = prop.getProperty(key);
		if(temp==null){
			temp = "";
		}
		return temp;
	}
}
