/*
 * Plain stand-in for the channel login and payment SDK (com.skymoonsuc), a sign-in and billing
 * service that is not rebuilt here. Written from what SexySDK calls; each call is logged under
 * tag "skymoonsuc".
 */
package com.skymoonsuc;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.skymoonsuc.entity.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * Functions: 102 user centre, 103 and 104 show and hide the toolbar, 105 real-name check,
 * 107 switch account.
 */
public class Extend {

	private static final Extend sInstance = new Extend();
	private static final int CHANNEL_TYPE = 0;
	private static final List<Integer> SUPPORTED = Arrays.asList(102, 103, 104, 105, 107);

	public static Extend getInstance() {
		return sInstance;
	}

	public boolean isFunctionSupported(int functionType) {
		return SUPPORTED.contains(functionType);
	}

	public void callFunction(Activity activity, int functionType) {
		switch (functionType) {
			case 102:
				UserInfo user = User.getInstance().getSignedIn();
				Sdk.log("user centre opened for " + (user == null ? "nobody" : user.getUID()));
				break;
			case 103:
				Sdk.log("toolbar shown");
				break;
			case 104:
				Sdk.log("toolbar hidden");
				break;
			case 107:
				Platform.getInstance().getSwitchAccountNotifier().onSuccess(User.getInstance().signIn(true));
				break;
			default:
				Sdk.log("function " + functionType + " not supported");
		}
	}

	/** 105 answers for the signed-in user; nobody is verified here, and with nobody signed in the uid is absent. */
	public void callFunctionWithParamsCallBack(Activity activity, int functionType, BaseCallBack callBack) {
		Sdk.log("function " + functionType);
		if (functionType != 105) {
			callBack.onFailed("function " + functionType + " not supported");
			return;
		}
		UserInfo user = User.getInstance().getSignedIn();
		try {
			JSONObject result = new JSONObject();
			result.put("uid", user == null ? null : user.getUID());
			result.put("age", 0);
			result.put("realName", false);
			result.put("resumeGame", true);
			result.put("other", "");
			callBack.onSuccess(result);
		} catch (JSONException e) {
			callBack.onFailed(e.getMessage());
		}
	}

	public int getChannelType() {
		return CHANNEL_TYPE;
	}

	/** The application's manifest meta-data of that name, null when absent. */
	public String getExtrasConfig(String name) {
		Activity activity = Sdk.getInstance().activity;
		try {
			ApplicationInfo info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
			return info.metaData == null ? null : info.metaData.getString(name);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
