/*
 * Plain stand-in for the channel login and payment SDK (com.skymoonsuc), a sign-in and billing
 * service that is not rebuilt here. Written from what SexySDK calls; each call is logged under
 * tag "skymoonsuc".
 */
package com.skymoonsuc;

import android.app.Activity;

import com.skymoonsuc.entity.GameRoleInfo;
import com.skymoonsuc.entity.UserInfo;

import java.util.UUID;

/**
 * Signs in local accounts: the first login makes account 1, each account switch the next one,
 * and every sign-in gets a fresh token.
 */
public class User {

	private static final User sInstance = new User();

	private int accounts = 0;
	private UserInfo signedIn;

	public static User getInstance() {
		return sInstance;
	}

	public void login(Activity activity) {
		Sdk.log("login");
		Platform.getInstance().getLoginNotifier().onSuccess(signIn(false));
	}

	public void logout(Activity activity) {
		Sdk.log("logout " + (signedIn == null ? "nobody" : signedIn.getUID()));
		signedIn = null;
		Platform.getInstance().getLogoutNotifier().onSuccess();
	}

	public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean created) {
		Sdk.log((created ? "created " : "updated ") + roleInfo);
	}

	UserInfo signIn(boolean another) {
		if (another || accounts == 0) {
			accounts++;
		}
		signedIn = new UserInfo(String.valueOf(10000 + accounts), "player" + accounts, UUID.randomUUID().toString());
		Sdk.log("signed in " + signedIn.getUID() + " " + signedIn.getUserName());
		return signedIn;
	}

	UserInfo getSignedIn() {
		return signedIn;
	}
}
