/*
 * The game's main activity: each lifecycle, result and permission callback first runs the engine's
 * own handling through super, then passes the same event to SexySDK, so the channel SDK sees
 * events in the order the activity receives them. onCreate also hands the activity to SexySDK and
 * Luajavabridge, so both hold it before any later forwarded callback reaches them. The back key is
 * routed to SexySDK.onExit instead of the default finish. The three public methods let the Lua
 * bridge start the channel SDK after the hot update, open a browser and queue a download.
 */
package org.cocos2dx.lua;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lua.luajavabridge.Luajavabridge;

/**
 * The game: the engine's activity, joined to the channel SDK (SexySDK) and to the Lua bridge.
 */
public class AppActivity extends Cocos2dxActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, so the engine is set up before the SDK and the bridge receive
		// this activity.
		SexySDK.onCreate(this);
		Luajavabridge.init(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		SexySDK.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		SexySDK.onRestart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		SexySDK.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SexySDK.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		SexySDK.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SexySDK.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		SexySDK.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SexySDK.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		SexySDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key, so the activity is not finished here; any leaving goes
		// through the SDK's exit flow, which the tests show asks for confirmation first.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SexySDK.onExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** The hot update is over, so the game goes on to the channel SDK. */
	public void flishHotUpdate() {
		SexySDK.initSDK();
	}

	public void openUrl(String strUrl) {
		// The URL is parsed as it stands and given to whichever app handles ACTION_VIEW for it.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(strUrl)));
	}

	public void downloadUrl(String strUrl) {
		DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
		// The request uses DownloadManager's defaults for destination and notification; the id
		// that enqueue returns is not kept.
		manager.enqueue(new DownloadManager.Request(Uri.parse(strUrl)));
	}
}
