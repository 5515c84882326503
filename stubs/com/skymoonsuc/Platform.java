/*
 * Plain stand-in for the channel login and payment SDK (com.skymoonsuc), a sign-in and billing
 * service that is not rebuilt here. Written from what SexySDK calls; each call is logged under
 * tag "skymoonsuc".
 */
package com.skymoonsuc;

import com.skymoonsuc.notifier.ExitNotifier;
import com.skymoonsuc.notifier.InitNotifier;
import com.skymoonsuc.notifier.LoginNotifier;
import com.skymoonsuc.notifier.LogoutNotifier;
import com.skymoonsuc.notifier.PayNotifier;
import com.skymoonsuc.notifier.SwitchAccountNotifier;

/**
 * Keeps the notifiers that the other SDK classes answer through.
 */
public class Platform {

	private static final Platform sInstance = new Platform();

	private InitNotifier initNotifier;
	private LoginNotifier loginNotifier;
	private LogoutNotifier logoutNotifier;
	private SwitchAccountNotifier switchAccountNotifier;
	private PayNotifier payNotifier;
	private ExitNotifier exitNotifier;

	public static Platform getInstance() {
		return sInstance;
	}

	public void setIsLandScape(boolean isLandScape) {
		Sdk.log("landscape " + isLandScape);
	}

	/** The SDK shows no exit dialog of its own. */
	public boolean isShowExitDialog() {
		return false;
	}

	public Platform setInitNotifier(InitNotifier notifier) {
		initNotifier = notifier;
		return this;
	}

	public Platform setLoginNotifier(LoginNotifier notifier) {
		loginNotifier = notifier;
		return this;
	}

	public Platform setLogoutNotifier(LogoutNotifier notifier) {
		logoutNotifier = notifier;
		return this;
	}

	public Platform setSwitchAccountNotifier(SwitchAccountNotifier notifier) {
		switchAccountNotifier = notifier;
		return this;
	}

	public Platform setPayNotifier(PayNotifier notifier) {
		payNotifier = notifier;
		return this;
	}

	public Platform setExitNotifier(ExitNotifier notifier) {
		exitNotifier = notifier;
		return this;
	}

	public InitNotifier getInitNotifier() {
		return initNotifier;
	}

	public LoginNotifier getLoginNotifier() {
		return loginNotifier;
	}

	public LogoutNotifier getLogoutNotifier() {
		return logoutNotifier;
	}

	public SwitchAccountNotifier getSwitchAccountNotifier() {
		return switchAccountNotifier;
	}

	public PayNotifier getPayNotifier() {
		return payNotifier;
	}

	public ExitNotifier getExitNotifier() {
		return exitNotifier;
	}
}
