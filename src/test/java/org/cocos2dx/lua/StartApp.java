/*
 * Not a check: it launches EmptyActivity as the launcher does, with Robolectric's android.util.Log
 * output sent to standard output. It prints whether the consent dialog's title appeared and,
 * having no assertions, passes unless the launch throws.
 */
package org.cocos2dx.lua;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start under Robolectric (not one of the tests): launches EmptyActivity as the
 * launcher does, with android.util.Log on the console. Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void launch() {
		ShadowLog.stream = System.out;
		EmptyActivity activity = LaunchGateTest.launch();
		TextView title = LaunchGateTest.text(LaunchGateTest.dialog(), "agreement_title");
		System.out.println(activity.getClass().getSimpleName() + " shows: " + (title == null ? "no consent dialog" : title.getText()));
	}
}
