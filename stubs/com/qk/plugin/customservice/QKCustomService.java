/*
 * Plain stand-in for the customer-service plugin (com.qk.plugin.customservice), whose server
 * cannot be had here. Written from what Luajavabridge calls; each call is logged under tag
 * "QKCustomService".
 */
package com.qk.plugin.customservice;

import android.app.Activity;
import android.util.Log;

public class QKCustomService {

	private static final String TAG = "QKCustomService";
	private static final QKCustomService sInstance = new QKCustomService();

	private CustomServiceBean bean;

	public static QKCustomService getInstance() {
		return sInstance;
	}

	public void setDebug(boolean debug) {
		Log.d(TAG, "debug " + debug);
	}

	public void launch(Activity activity, CustomServiceBean bean) {
		this.bean = bean;
		Log.d(TAG, "launched for " + bean);
	}

	public void show(Activity activity) {
		Log.d(TAG, "customer service opened for " + bean);
	}

	public void showFloatMenu(Activity activity) {
		Log.d(TAG, "float menu shown");
	}

	public void closeFloatMenu(Activity activity) {
		Log.d(TAG, "float menu closed");
	}
}
