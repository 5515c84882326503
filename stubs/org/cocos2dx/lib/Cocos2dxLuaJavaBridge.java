/*
 * Plain stand-in for the cocos2d-x engine's Lua bridge, standing for the Lua side: it keeps a
 * reference count per Lua function id and writes what Lua is told to the log under tag "Lua".
 */
package org.cocos2dx.lib;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Cocos2dxLuaJavaBridge {

	private static final String TAG = "Lua";
	private static final Map<Integer, Integer> sReferences = new HashMap<Integer, Integer>();

	public static int retainLuaFunction(int luaFunctionId) {
		return count(luaFunctionId, 1);
	}

	public static int releaseLuaFunction(int luaFunctionId) {
		return count(luaFunctionId, -1);
	}

	public static int callLuaFunctionWithString(int luaFunctionId, String value) {
		// This only logs and returns 0, whereas the engine's native call actually runs the Lua
		// function with the string.
		Log.d(TAG, "function " + luaFunctionId + ": " + value);
		return 0;
	}

	private static int count(int luaFunctionId, int change) {
		Integer old = sReferences.get(luaFunctionId);
		int now = Math.max(0, (old == null ? 0 : old) + change);
		sReferences.put(luaFunctionId, now);
		Log.d(TAG, "function " + luaFunctionId + " references " + now);
		return now;
	}
}
