/*
 * Checks two features of the base activity. The survey button in the title bar opens the survey
 * page in the host's browser. Screenshots on shake are taken only when the host's screenshot
 * setting is on. Native graphics mode lets the window be drawn into a real bitmap.
 */
package com.pelvorix.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.pelvorix.HostTest;
import com.pelvorix.activity.WiFiConnErrorActivity;
import com.pelvorix.activity.WiFiConnectActivity;
import com.tencent.mobileqq.activity.QQBrowserActivity;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PelvoRixBaseActivityTest extends HostTest {

	private static int screenshots() {
		// Counts the screenshot files in the cache folder; listFiles gives null when the folder
		// cannot be listed, which counts as 0.
		File[] shots = RuntimeEnvironment.getApplication().getCacheDir().listFiles((dir, name) -> name.startsWith("screenshot_"));
		return shots == null ? 0 : shots.length;
	}

	@Test
	public void theSurveyButtonOpensTheSurveyPage() {
		host.open(WiFiConnErrorActivity.class, ap, 1, 4, 17);
		assertEquals("Survey", text(com.pelvorix.R.id.title_right));
		host.act("survey");
		assertTrue(host.front instanceof QQBrowserActivity);
		assertEquals("http://survey.example/survey.html?type=survey&id=136207&hash=33b9", host.front.getIntent().getStringExtra("url"));
	}

	@Test
	public void aShakeTakesAScreenshotOnlyWithTheSettingOn() {
		host.open(WiFiConnectActivity.class, ap, 1, 8, -1);
		host.shake();
		host.settle(100);
		assertEquals(0, screenshots());

		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("qqsetting_screenshot_key", true).commit();
		host.open(WiFiConnectActivity.class, ap, 1, 8, -1);
		host.shake();
		host.settle(100);
		assertEquals(1, screenshots());
	}
}
