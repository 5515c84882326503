/*
 * Plain stand-in for the channel login and payment SDK (com.skymoonsuc), a sign-in and billing
 * service that is not rebuilt here. Written from what SexySDK calls; each call is logged under
 * tag "skymoonsuc".
 */
package com.skymoonsuc;

import android.app.Activity;

import com.skymoonsuc.entity.GameRoleInfo;
import com.skymoonsuc.entity.OrderInfo;
import com.skymoonsuc.notifier.PayNotifier;

import java.util.UUID;

/**
 * Billing is not rebuilt: every payment answers unpaid, unless a test's own call has set the next
 * one to succeed.
 */
public class Payment {

	private static final Payment sInstance = new Payment();

	private boolean nextPaymentSucceeds = false;

	public static Payment getInstance() {
		return sInstance;
	}

	public void succeedNextPayment() {
		nextPaymentSucceeds = true;
	}

	public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
		Sdk.log("pay " + orderInfo + " for " + roleInfo);
		PayNotifier notifier = Platform.getInstance().getPayNotifier();
		if (nextPaymentSucceeds) {
			nextPaymentSucceeds = false;
			notifier.onSuccess(UUID.randomUUID().toString(), orderInfo.getCpOrderID(), orderInfo.getExtrasParams());
		} else {
			notifier.onFailed(orderInfo.getCpOrderID(), "unpaid", "");
		}
	}
}
