/*
 * Plain stand-in for the channel login and payment SDK (com.skymoonsuc), a sign-in and billing
 * service that is not rebuilt here. Written from what SexySDK calls; each call is logged under
 * tag "skymoonsuc".
 */
package com.skymoonsuc;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class Sdk {

	private static final String TAG = "skymoonsuc";
	private static final Sdk sInstance = new Sdk();

	Activity activity;
	private boolean nextInitFails = false;

	public static Sdk getInstance() {
		return sInstance;
	}

	static void log(String message) {
		Log.d(TAG, message);
	}

	public void onCreate(Activity activity) {
		this.activity = activity;
		log("onCreate");
	}

	public void onStart(Activity activity) {
		log("onStart");
	}

	public void onRestart(Activity activity) {
		log("onRestart");
	}

	public void onPause(Activity activity) {
		log("onPause");
	}

	public void onResume(Activity activity) {
		log("onResume");
	}

	public void onStop(Activity activity) {
		log("onStop");
	}

	public void onDestroy(Activity activity) {
		log("onDestroy");
	}

	public void onNewIntent(Intent intent) {
		log("onNewIntent " + intent);
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		log("onActivityResult " + requestCode + " " + resultCode);
	}

	/** Only a test's own call makes the next init fail. */
	public void failNextInit() {
		nextInitFails = true;
	}

	public void init(Activity activity) {
		log("init");
		if (nextInitFails) {
			nextInitFails = false;
			Platform.getInstance().getInitNotifier().onFailed("init failed", "");
		} else {
			Platform.getInstance().getInitNotifier().onSuccess();
		}
	}

	public void exit(Activity activity) {
		log("exit");
		Platform.getInstance().getExitNotifier().onSuccess();
	}
}
