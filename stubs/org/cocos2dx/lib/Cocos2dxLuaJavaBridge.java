package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Cocos2d-x Lua bridge: no Lua runs; it records what each Lua function handle
 * received and which handles were released, for a run to read.
 */
public class Cocos2dxLuaJavaBridge {
	private static final Map<Integer, List<String>> received = new HashMap<Integer, List<String>>();
	private static final List<Integer> released = new ArrayList<Integer>();

	public static synchronized int callLuaFunctionWithString(int luaFunctionId, String value) {
		if (!received.containsKey(luaFunctionId)) {
			received.put(luaFunctionId, new ArrayList<String>());
		}
		received.get(luaFunctionId).add(value);
		return 0;
	}

	public static synchronized int releaseLuaFunction(int luaFunctionId) {
		released.add(luaFunctionId);
		return 0;
	}

	/** The values the handle received, oldest first. */
	public static synchronized List<String> receivedBy(int luaFunctionId) {
		List<String> values = received.get(luaFunctionId);
		return values == null ? new ArrayList<String>() : new ArrayList<String>(values);
	}

	public static synchronized boolean isReleased(int luaFunctionId) {
		return released.contains(luaFunctionId);
	}
}
