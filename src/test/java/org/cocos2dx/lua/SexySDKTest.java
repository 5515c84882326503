/*
 * Tests SexySDK as Lua drives it: a Lua function id is registered with setNotifyCallBack, SDK
 * calls are made, and Lua.run drains the main looper, where the SDK's results are posted. Lua.told
 * then lists which function heard which event. Stub hooks (failNextInit, succeedNextPayment, the
 * notifiers held by Platform) steer the SDK's answers, and the "skymoonsuc" and "sex" logs show
 * what SexySDK passed on.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.skymoonsuc.Payment;
import com.skymoonsuc.Platform;
import com.skymoonsuc.Sdk;
import com.skymoonsuc.notifier.LoginNotifier;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/** Lua calls SexySDK after the game has started, and hears back through its callback. */
@RunWith(RobolectricTestRunner.class)
public class SexySDKTest {

	@Before
	public void startGame() {
		Lua.start();
	}

	private static void initWithCallback() {
		// The callback is set before init, so the init result is told to function 1.
		SexySDK.setNotifyCallBack(1);
		SexySDK.initSDK();
		Lua.run();
	}

	private static void loginAfterInit() {
		initWithCallback();
		SexySDK.login();
		Lua.run();
	}

	@Test
	public void notifyCallBackReceivesEventsAndANewOneReleasesTheOld() {
		// With no callback registered, init still runs but nothing is told to Lua.
		SexySDK.initSDK();
		Lua.run();
		assertEquals(Collections.emptyList(), Lua.told());

		// The bridge counts references: retaining 11, then registering 12, releases 11 back to 0,
		// as the "references 0" line shows.
		Cocos2dxLuaJavaBridge.retainLuaFunction(11);
		SexySDK.setNotifyCallBack(11);
		SexySDK.initSDK();
		Lua.run();
		Cocos2dxLuaJavaBridge.retainLuaFunction(12);
		SexySDK.setNotifyCallBack(12);
		assertEquals("function 11 references 0", Lua.last(Lua.log("Lua")));
		SexySDK.initSDK();
		Lua.run();
		// The first event went to 11, which was registered at the time; after the switch, events
		// go to 12.
		assertEquals(Arrays.asList("function 11: login_int_success", "function 12: login_int_success"), Lua.told());
	}

	@Test
	public void initSDKInitsOnceAndAnswersAtOnceAfter() {
		SexySDK.setNotifyCallBack(1);
		SexySDK.initSDK();
		// Two inits in a row give two success answers but only one SDK init, so a call after a
		// successful init answers without initialising again.
		SexySDK.initSDK();
		Lua.run();
		assertEquals(Arrays.asList("function 1: login_int_success", "function 1: login_int_success"), Lua.told());
		assertEquals(1, Collections.frequency(Lua.log("skymoonsuc"), "init"));
	}

	@Test
	public void initSDKAfterAFailedInitInitsAgain() {
		SexySDK.setNotifyCallBack(1);
		// After a failed init the initialised flag stays false, so the next initSDK runs the SDK
		// init again: two "init" lines.
		Sdk.getInstance().failNextInit();
		SexySDK.initSDK();
		Lua.run();
		SexySDK.initSDK();
		Lua.run();
		assertEquals(Arrays.asList("function 1: login_int_failed", "function 1: login_int_success"), Lua.told());
		assertEquals(2, Collections.frequency(Lua.log("skymoonsuc"), "init"));
	}

	@Test
	public void loginKeepsTheSessionShowsToolbarAndChecksRealName() {
		loginAfterInit();
		assertEquals("function 1: login_success", Lua.last(Lua.told()));
		assertTrue(SexySDK.is_login());
		assertTrue(SexySDK.get_user_name().startsWith("player"));
		// With an empty prefix the login URL is just the path with the session's uid and token.
		assertEquals("/login_quick_ard?uid=" + SexySDK.s_userID + "&token=" + SexySDK.s_token,
				SexySDK.getLoginUrlString(""));
		assertFalse(SexySDK.s_userID.isEmpty());
		// Login shows the toolbar (function 103) and runs the real-name check (function 105).
		assertTrue(Lua.log("skymoonsuc").containsAll(Arrays.asList("toolbar shown", "function 105")));
		assertEquals("实名认证成功返回：true", Lua.last(Lua.log("sex")));
	}

	@Test
	public void loginBeforeInitInitsFirst() {
		SexySDK.setNotifyCallBack(1);
		// Login before init only initialises: Lua hears init success, and no user is signed in.
		SexySDK.login();
		Lua.run();
		assertEquals(Collections.singletonList("function 1: login_int_success"), Lua.told());
		assertFalse(SexySDK.is_login());
	}

	@Test
	public void logoutClearsTheSession() {
		loginAfterInit();
		SexySDK.logout();
		Lua.run();
		assertEquals("function 1: logout_success", Lua.last(Lua.told()));
		assertFalse(SexySDK.is_login());
		assertEquals("", SexySDK.get_user_name());
		// After logout, uid and token are empty strings, so the URL keeps its keys with empty
		// values.
		assertEquals("/login_quick_ard?uid=&token=", SexySDK.getLoginUrlString(""));
	}

	@Test
	public void switchAccountLogsInAnotherUser() {
		loginAfterInit();
		String first = SexySDK.get_user_name();
		// Switching account signs in a new user through the SDK's switch-account notifier, which
		// tells Lua login_success a second time.
		SexySDK.onSwitchAccount();
		Lua.run();
		assertEquals(Arrays.asList("function 1: login_int_success", "function 1: login_success",
				"function 1: login_success"), Lua.told());
		assertTrue(SexySDK.is_login());
		assertNotEquals(first, SexySDK.get_user_name());
	}

	@Test
	public void purchasePaysTheOrderWithTheLastRole() {
		initWithCallback();
		SexySDK.uploadUerData("s1", "Server 1", "hero", "r9", "12", "3", "100", "guild", false, 42);
		// The order is paid with the role uploaded last; the stub payment fails unless
		// succeedNextPayment was called first, hence pay_failed here.
		SexySDK.purchase_item("order-1", "Gems", "pack", "60 gems", 1, 6.0f, 6.0f, "gem60", "/notify", "x=1");
		Lua.run();
		assertEquals("function 1: pay_failed", Lua.last(Lua.told()));
		// The log shows every order and role field passed on, with the amount as the float 6.0 and
		// the count as x1.
		assertEquals("pay order order-1 gem60 Gems x1 = 6.0 callback /notify extras x=1 for role r9 hero on s1 Server 1"
				+ " level 12 vip 3 balance 100 party guild created 42", Lua.last(Lua.log("skymoonsuc")));

		Payment.getInstance().succeedNextPayment();
		SexySDK.purchase_item("order-2", "Gems", "pack", "60 gems", 1, 6.0f, 6.0f, "gem60", "/notify", "");
		Lua.run();
		assertEquals("function 1: pay_success", Lua.last(Lua.told()));
	}

	@Test
	public void uploadUerDataHandsTheRoleToTheSdk() {
		// true for the creation flag makes the SDK log a created role instead of an update.
		SexySDK.uploadUerData("s1", "Server 1", "hero", "r9", "12", "3", "100", "guild", true, 42);
		assertEquals("created role r9 hero on s1 Server 1 level 12 vip 3 balance 100 party guild created 42",
				Lua.last(Lua.log("skymoonsuc")));
	}

	@Test
	public void userCentreAndChannel() {
		loginAfterInit();
		assertTrue(SexySDK.uerCenterSupported());
		SexySDK.open_user_center();
		Lua.run();
		assertEquals("user centre opened for " + SexySDK.s_userID, Lua.last(Lua.log("skymoonsuc")));
		assertEquals(0, SexySDK.get_platform());
		assertEquals("none", SexySDK.getPackageChannelName());
	}

	@Test
	public void loginNotifierIgnoresNullUserAndReportsCancelAndFailure() {
		initWithCallback();
		LoginNotifier notifier = Platform.getInstance().getLoginNotifier();
		// A null user is ignored and tells Lua nothing; cancel and failure each tell login_failed,
		// giving the three entries below.
		notifier.onSuccess(null);
		notifier.onCancel();
		notifier.onFailed("network", "");
		Lua.run();
		assertEquals(Arrays.asList("function 1: login_int_success", "function 1: login_failed",
				"function 1: login_failed"), Lua.told());
		assertFalse(SexySDK.is_login());
	}

	@Test
	public void payCancelTellsLua() {
		initWithCallback();
		Platform.getInstance().getPayNotifier().onCancel("order-3");
		Lua.run();
		assertEquals("function 1: pay_cancelled", Lua.last(Lua.told()));
	}

	@Test
	public void realNameResultMissingAFieldOnlyLogs() {
		loginAfterInit();
		SexySDK.logout();
		Lua.run();
		// After logout no user is signed in, so the 105 result is built with a null uid, which
		// org.json's put drops; the missing field takes SexySDK's error branch.
		SexySDK.verifyRealName();
		assertEquals("实名认证异常：", Lua.last(Lua.log("sex")));
	}

	@Test
	public void permissionResultToastsOnlyOnADenialFor1002() {
		// A fully granted result for 1002 and a denial under another code both leave no toast.
		SexySDK.onRequestPermissionsResult(1002, new String[] {"a", "b"}, new int[] {0, 0});
		SexySDK.onRequestPermissionsResult(1003, new String[] {"a"}, new int[] {-1});
		assertNull(ShadowToast.getLatestToast());
	}
}
