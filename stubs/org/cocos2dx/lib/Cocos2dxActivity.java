/*
 * Plain stand-in for the cocos2d-x engine's activity: the engine is not rebuilt here. It only
 * remembers the activity last created, as the engine's getContext() does.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

	private static Cocos2dxActivity sContext = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the context is stored, whereas the engine's own onCreate also loads the native
		// library and builds its GL view.
		sContext = this;
	}

	public static Context getContext() {
		return sContext;
	}
}
