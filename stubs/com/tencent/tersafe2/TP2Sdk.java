/*
 * Plain stand-in for the anti-cheat SDK (com.tencent.tersafe2), which is not rebuilt here. It
 * records each login report in the log under tag "TP2Sdk".
 */
package com.tencent.tersafe2;

import android.util.Log;

public class TP2Sdk {

	public static int onUserLogin(int accountType, int worldId, String openId, String roleId) {
		Log.d("TP2Sdk", "user login: account type " + accountType + ", world " + worldId + ", open id " + openId
				+ ", role " + roleId);
		return 0;
	}
}
