/*
 * Test helper that plays the Lua side. It starts AppActivity directly, bypassing the launch gate,
 * after resetting the static state that the game's classes keep between tests. It then reads back,
 * through Robolectric's ShadowLog, what the SDK stubs and the Lua bridge logged. told() keeps only
 * the calls made to Lua functions.
 */
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.skymoonsuc.entity.GameRoleInfo;

import org.cocos2dx.lua.luajavabridge.Luajavabridge;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Plays the Lua side: starts the game as the launch gate does and reads what reached Lua and the SDKs. */
final class Lua {

	/** The game's classes keep static state, which lives on between tests in one sandbox. */
	static void reset() {
		SexySDK.s_bInit = false;
		// -1 means no Lua callback is registered; with this value, SDK events reach no function,
		// as the first part of the notify-callback test shows.
		SexySDK.s_luaCallbackFun = -1;
		SexySDK.s_userName = "";
		SexySDK.s_token = "";
		SexySDK.s_userID = "";
		SexySDK.s_roleInfo = new GameRoleInfo();
		// -1 makes the next getAppVersionCode read the manifest again instead of returning a value
		// cached by an earlier test.
		Luajavabridge.sAppVersionCode = -1;
		// Clearing the log matters because the assertions compare whole log lists or their last
		// entries.
		ShadowLog.clear();
	}

	static AppActivity start() {
		reset();
		return Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	/** Runs what was posted to the main looper: the SDK handler and the calls to Lua. */
	static void run() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static List<String> log(String tag) {
		List<String> messages = new ArrayList<String>();
		// Only the message text is kept; level and throwable are dropped.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/** What Lua was told, as "function id: message". */
	static List<String> told() {
		List<String> calls = new ArrayList<String>();
		for (String message : log("Lua")) {
			// Drops the reference-count lines such as "function 11 references 0", so only actual
			// calls to Lua functions remain.
			if (!message.contains(" references ")) {
				calls.add(message);
			}
		}
		return calls;
	}

	static String last(List<String> messages) {
		// Throws IndexOutOfBoundsException on an empty list, which fails the test.
		return messages.get(messages.size() - 1);
	}
}
