/*
 * Tests for EmptyActivity, the launch gate. The gate shows a consent dialog on first launch and
 * stores agreement in the "shareisagree" preferences ("isagree" and "lastopenagreetime", in
 * seconds). It requests permissions with code 1002, then starts AppActivity and finishes itself.
 * The static helpers are shared with LuajavabridgeTest and StartApp, so changing them affects
 * those tests too.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The launch gate, started as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class LaunchGateTest {

	static EmptyActivity launch() {
		Context context = RuntimeEnvironment.getApplication();
		// Building from the package's launch intent checks that the manifest makes EmptyActivity
		// the launcher entry.
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// setup runs create, start and resume, so the gate has shown its dialog before this
		// returns.
		return Robolectric.buildActivity(EmptyActivity.class, launcher).setup().get();
	}

	static AlertDialog dialog() {
		// Returns the most recently shown dialog, so after a click it picks up whatever dialog
		// replaced the previous one.
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	static TextView text(AlertDialog dialog, String name) {
		Context context = dialog.getContext();
		// Views are looked up by resource name at run time because the ids belong to the app's
		// layout, not to the test.
		return dialog.findViewById(context.getResources().getIdentifier(name, "id", context.getPackageName()));
	}

	static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Idling the main looper runs the work posted by the click handler, such as the next
		// dialog or the permission request.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("shareisagree", Context.MODE_PRIVATE);
	}

	static void assertGameStarted(EmptyActivity activity) {
		// getNextStartedActivity takes the intent off the queue, so a second call would not see it
		// again.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void firstLaunchConsentAsksPermissionsThenStartsGame() {
		EmptyActivity activity = launch();
		AlertDialog consent = dialog();
		assertEquals("感谢您喜欢我们游戏", text(consent, "agreement_title").getText().toString());
		Spanned message = (Spanned) text(consent, "agreement_message").getText();
		URLSpan[] links = message.getSpans(0, message.length(), URLSpan.class);
		assertEquals(2, links.length);
		assertEquals("服务协议", message.subSequence(message.getSpanStart(links[0]), message.getSpanEnd(links[0])).toString());
		assertEquals("隐私政策", message.subSequence(message.getSpanStart(links[1]), message.getSpanEnd(links[1])).toString());

		click(consent, DialogInterface.BUTTON_POSITIVE);
		// Agreeing stores isagree = 1 before any permission is asked.
		assertEquals(1, prefs().getInt("isagree", 0));
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertEquals(1002, request.requestCode);
		// Three permissions are asked on first launch; the two-day test shows that only those not
		// yet granted are requested.
		assertEquals(3, request.requestedPermissions.length);

		// Granting all three (0 is PERMISSION_GRANTED) lets the gate move on to the game.
		activity.onRequestPermissionsResult(1002, request.requestedPermissions, new int[] {0, 0, 0});
		assertGameStarted(activity);
	}

	@Test
	public void decliningShowsNoticeThatRereadsConsent() {
		EmptyActivity activity = launch();
		AlertDialog consent = dialog();
		click(consent, DialogInterface.BUTTON_NEGATIVE);

		AlertDialog notice = dialog();
		assertNotSame(consent, notice);
		TextView message = text(notice, "agreement_message");
		assertEquals("请阅读并同意服务协议和隐私政策后，再开始使用游戏", message.getText().toString());
		assertEquals(Color.RED, message.getCurrentTextColor());
		assertEquals("不同意", notice.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

		click(notice, DialogInterface.BUTTON_POSITIVE);
		assertEquals("感谢您喜欢我们游戏", text(dialog(), "agreement_title").getText().toString());
		// Rereading the consent stores nothing: isagree stays 0 and no activity starts.
		assertEquals(0, prefs().getInt("isagree", 0));
		assertNull(shadowOf(activity).getNextStartedActivity());
		// "不同意" on the notice ends the process (System.exit): the test stops before it.
	}

	@Test
	public void laterLaunchStartsGameWithinTwoDays() {
		// The gate stores times in seconds, so milliseconds are divided by 1000.
		long now = System.currentTimeMillis() / 1000;
		// 60 seconds ago is within two days, so the gate starts the game without checking
		// permissions.
		prefs().edit().putInt("isagree", 1).putLong("lastopenagreetime", now - 60).commit();
		EmptyActivity activity = launch();
		assertNull(shadowOf(activity).getLastRequestedPermission());
		assertGameStarted(activity);
	}

	@Test
	public void laterLaunchAfterTwoDaysAsksMissingPermissionsOrStartsGame() {
		// 3 * 24 * 60 * 60 = 259200 seconds, which is older than the two-day window, so
		// permissions are checked again.
		long threeDaysAgo = System.currentTimeMillis() / 1000 - 3 * 24 * 60 * 60;
		prefs().edit().putInt("isagree", 1).putLong("lastopenagreetime", threeDaysAgo).commit();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		EmptyActivity asking = launch();
		ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
		assertEquals(1002, request.requestCode);
		// 2 = the three permissions minus the already granted READ_PHONE_STATE.
		assertEquals(2, request.requestedPermissions.length);
		// Asking moves lastopenagreetime up to the present, which restarts the two-day window.
		assertTrue(prefs().getLong("lastopenagreetime", 0) > threeDaysAgo);

		// The time is set back again so that the second launch also takes the after-two-days path;
		// with everything granted, the gate asks nothing and starts the game.
		prefs().edit().putLong("lastopenagreetime", threeDaysAgo).commit();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		EmptyActivity granted = launch();
		assertNull(shadowOf(granted).getLastRequestedPermission());
		assertGameStarted(granted);
	}
}
