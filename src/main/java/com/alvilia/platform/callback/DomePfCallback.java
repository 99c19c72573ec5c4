package com.alvilia.platform.callback;

/**
 * Receives every DomePlatform result: a code such as 10001 or 20001 and its JSON text.
 */
public interface DomePfCallback {
	public abstract void onCallback(int type, String result);
}
