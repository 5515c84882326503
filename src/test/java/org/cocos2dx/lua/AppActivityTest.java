/*
 * Robolectric tests of AppActivity. They drive it through an ActivityController and check the
 * forwarding by reading what the SDK stub logged under the "skymoonsuc" tag. Dialogs come from
 * ShadowAlertDialog, and Lua.run drains the main looper so that work posted by the SDK handler
 * takes effect before the assertions.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.skymoonsuc.Platform;
import com.skymoonsuc.notifier.ExitNotifier;

import org.cocos2dx.lua.luajavabridge.Luajavabridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The game activity joins SexySDK and Luajavabridge, and the back key asks before leaving. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	@Test
	public void startCreatesSdkAndBridgeAndForwardsLifecycle() {
		// SexySDK keeps static state across tests in one sandbox, and the log is cleared here, so
		// the expected list below holds only this test's events.
		Lua.reset();
		ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
		AppActivity activity = controller.get();
		assertSame(activity, SexySDK.getMainActivity());
		// 1 is the version code in the test manifest, read when onCreate calls Luajavabridge.init.
		assertEquals(1, Luajavabridge.getAppVersionCode());

		// restart drives onRestart, then onStart and onResume, which is why "onStart" and
		// "onResume" appear twice in the expected list.
		controller.pause().stop().restart().resume();
		controller.newIntent(new Intent("org.cocos2dx.lua.AGAIN"));
		activity.onActivityResult(7, 1, null);
		// A denial (-1) for request code 1002 leaves no log line; it shows the toast checked
		// below.
		activity.onRequestPermissionsResult(1002, new String[] {"android.permission.READ_PHONE_STATE"}, new int[] {-1});
		controller.pause().stop().destroy();

		// The first entry, "landscape true", is logged ahead of the SDK's own onCreate entry.
		// onActivityResult is logged with its request and result codes only.
		assertEquals(Arrays.asList("landscape true", "onCreate", "onStart", "onResume", "onPause", "onStop", "onRestart",
				"onStart", "onResume", "onNewIntent Intent { act=org.cocos2dx.lua.AGAIN }", "onActivityResult 7 1",
				"onPause", "onStop", "onDestroy"), Lua.log("skymoonsuc"));
		assertEquals("你未同意应用授权,可导致部分功能异常", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backKeyConfirmsBeforeTheSdkExit() {
		AppActivity activity = Lua.start();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(confirm.isShowing());
		assertEquals("确定退出游戏?", shadowOf(confirm).getMessage().toString());
		// The negative button only closes the dialog: the activity is not finishing afterwards.
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Lua.run();
		assertFalse(confirm.isShowing());
		assertFalse(activity.isFinishing());

		// The SDK's exit ends the process (System.exit): the test stops at the SDK exit itself.
		final boolean[] exited = {false};
		// This notifier replaces the SDK's exit handling, so onSuccess only records the call
		// instead of ending the process.
		Platform.getInstance().setExitNotifier(new ExitNotifier() {
			@Override
			public void onSuccess() {
				exited[0] = true;
			}

			@Override
			public void onFailed(String message, String trace) {
			}
		});
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(again);
		again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Lua.run();
		assertTrue(exited[0]);
		// "exit" is the last thing the SDK logs once the positive button confirms.
		assertEquals("exit", Lua.last(Lua.log("skymoonsuc")));
	}
}
