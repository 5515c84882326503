/*
 * Tests the static Luajavabridge entry points that Lua calls. Each test first starts AppActivity
 * through Lua.start, so the bridge and SexySDK hold the activity and start from reset static
 * state. Results are read from Robolectric shadows (started intents, download requests, clipboard,
 * content inserts, broadcasts) or from the stub logs.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import org.cocos2dx.lua.luajavabridge.Luajavabridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.Arrays;
import java.util.UUID;

/** Lua calls Luajavabridge after the game has started. */
@RunWith(RobolectricTestRunner.class)
public class LuajavabridgeTest {

	private AppActivity activity;

	@Before
	public void startGame() {
		activity = Lua.start();
	}

	@Test
	public void customServiceCarriesTheLoggedInUserAndRole() {
		// Init and login run first, and Lua.run lets their posted results land, so s_userID is set
		// before the bean is built.
		SexySDK.initSDK();
		SexySDK.login();
		Lua.run();
		// Role data is uploaded before enterGame so that the bean carries this role.
		SexySDK.uploadUerData("s1", "Server 1", "hero", "r9", "12", "3", "100", "guild", false, 42);
		Luajavabridge.enterGame();
		Luajavabridge.showCustomService();
		Luajavabridge.showCustomServiceMenu();
		Luajavabridge.closeCustomServiceMenu();
		// The bean's username is the role name "hero", its server is the server name "Server 1"
		// rather than "s1", and vip and balance are "3" and "100" from the upload.
		String bean = "uid " + SexySDK.s_userID + " user hero role r9 hero on Server 1 party guild vip 3 balance 100"
				+ " product YOUR_PRODUCT_CODE upload photo true";
		// enterGame first sets the plugin's debug flag to false and launches it with the bean;
		// show then reuses the bean kept by launch.
		assertEquals(Arrays.asList("debug false", "launched for " + bean, "customer service opened for " + bean,
				"float menu shown", "float menu closed"), Lua.log("QKCustomService"));
	}

	@Test
	public void flishHotUpdateGoesOnToTheSdkInit() {
		SexySDK.setNotifyCallBack(1);
		// The bridge passes the call on to the activity, which calls SexySDK.initSDK, so callback
		// 1 hears the init result.
		Luajavabridge.flishHotUpdate();
		Lua.run();
		assertEquals(Arrays.asList("function 1: login_int_success"), Lua.told());
	}

	@Test
	public void tersafeReportsTheLogin() {
		Luajavabridge.tersafeTP2(3, "open-1", "role-1");
		// The account type of 99 is fixed by the bridge; the world, open id and role come from the
		// arguments.
		assertEquals("user login: account type 99, world 3, open id open-1, role role-1", Lua.last(Lua.log("TP2Sdk")));
	}

	@Test
	public void appVersionCodeIsTheManifestsAndIsReadOnce() {
		assertEquals(1, Luajavabridge.getAppVersionCode());
		// Changing the package's versionCode after the first read makes no difference, which shows
		// the value is cached.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionCode = 2;
		assertEquals(1, Luajavabridge.getAppVersionCode());
	}

	@Test
	public void openUrlBrowsesAndDownloadUrlEnqueues() {
		Luajavabridge.openUrl("http://localhost/news");
		Intent browse = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals("http://localhost/news", browse.getDataString());

		Luajavabridge.downloadUrl("http://localhost/pack.zip");
		DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
		// One request in DownloadManager's queue; the download itself is not run.
		assertEquals(1, shadowOf(downloads).getRequestCount());
	}

	@Test
	public void deviceFacts() throws Exception {
		assertEquals(Build.MODEL, Luajavabridge.getPhoneMsg());
		assertEquals(Build.VERSION.RELEASE, Luajavabridge.getVersion());
		String devid = Luajavabridge.getDevid();
		// The round trip through UUID.fromString checks that the id is canonical UUID text; the
		// next line checks that it is stable across calls.
		assertEquals(devid, UUID.fromString(devid).toString());
		assertEquals(devid, Luajavabridge.getDevid());
		WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
		assertEquals(wifi.getConnectionInfo().getMacAddress(), Luajavabridge.getMacAddress());
		try (BufferedReader meminfo = new BufferedReader(new FileReader("/proc/meminfo"))) {
			// The first line of /proc/meminfo is MemTotal in kB; stripping non-digits leaves the
			// number, and dividing by 1024 gives MB, for example 8048576 kB gives 7860.
			long kB = Long.parseLong(meminfo.readLine().replaceAll("\\D", ""));
			assertEquals(kB / 1024, Luajavabridge.getPhoneMemory());
		}
	}

	@Test
	public void macAddressFallsBackWhenThereIsNone() {
		WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi.getConnectionInfo()).setMacAddress(null);
		// With no MAC address from WifiManager, the bridge returns all zeros instead of null.
		assertEquals("00:00:00:00:00:00", Luajavabridge.getMacAddress());
	}

	@Test
	public void isAgreePrivateFollowsTheLaunchGate() {
		// The bridge reads the same "isagree" preference that the launch gate writes: 0 before
		// consent, 1 after the gate's agree button.
		assertEquals(0, Luajavabridge.isAgreePrivate());
		LaunchGateTest.launch();
		LaunchGateTest.click(LaunchGateTest.dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, Luajavabridge.isAgreePrivate());
	}

	@Test
	public void pasteBoardPutsTheTextOnTheClipboard() {
		Luajavabridge.pasteBoard("invite code 42");
		// The clipboard write is posted to the main thread, so the looper must run before the
		// check.
		Lua.run();
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("invite code 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void savePicWritesAPngIntoSeerAndTheGallery() throws Exception {
		Bitmap picture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.BLUE);
		File source = new File(activity.getCacheDir(), "shot.png");
		try (FileOutputStream out = new FileOutputStream(source)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Luajavabridge.save_pic(source.getPath());

		// save_pic writes one .png into a "seer" folder on external storage; the blue pixel shows
		// that the image content was copied.
		File[] saved = new File(Environment.getExternalStorageDirectory(), "seer").listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().endsWith(".png"));
		assertEquals(Color.BLUE, BitmapFactory.decodeFile(saved[0].getPath()).getPixel(1, 1));
		// The picture is also inserted into MediaStore's external images table and announced with
		// a media-scanner broadcast.
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getUri());
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(activity.getApplication()).getBroadcastIntents().get(0).getAction());
	}

	@Test
	public void savePicOfAMissingFileOnlyLogs() {
		// A missing source only logs: not even the "seer" folder is created.
		Luajavabridge.save_pic(new File(activity.getCacheDir(), "missing.png").getPath());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "seer").exists());
	}
}
