/*
 * Checks the connection-error screen as the plug-in host opens it for an AP with a source, a
 * stored status and an error code. The tests cover where its single tap leads. From source 1 it
 * goes to the main screen on tab 0. From source 3 it resets the host's tabs and leaves the host's
 * front activity as it was. A payload of the wrong type, or an AP with no SSID, closes the screen
 * straight to the main screen.
 */
package com.pelvorix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelvorix.HostTest;
import com.tencent.mobileqq.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.PluginHost;

public class WiFiConnErrorActivityTest extends HostTest {

	@Test
	public void opensForAnApAndItsButtonGoesHome() {
		Activity screen = host.open(WiFiConnErrorActivity.class, ap, 1, 4, 17);
		assertFalse(screen.isFinishing());
		assertEquals("Shop Wi-Fi", screen.getTitle().toString());
		// Source 1 leaves this view gone, while the next test opens from source 3 and finds it
		// visible.
		assertEquals(View.GONE, screen.findViewById(2131303820).getVisibility());

		host.act("tap");
		assertTrue(screen.isFinishing());
		assertTrue(host.front instanceof SplashActivity);
		assertEquals(0, host.front.getIntent().getIntExtra("tab_index", -1));
	}

	@Test
	public void fromSourceThreeItResetsTheTabsInstead() {
		Activity screen = host.open(WiFiConnErrorActivity.class, ap, 3, 4, 17);
		assertEquals(View.VISIBLE, screen.findViewById(2131303820).getVisibility());
		host.act("tap");
		assertTrue(screen.isFinishing());
		assertEquals(1, host.runtime.getTabManager().resets);
		assertTrue(host.front == screen);
	}

	@Test
	public void aPayloadThatIsNotAnApOrHasNoSsidClosesToHome() {
		Bundle bundle = new Bundle();
		bundle.putSerializable("APINFO", ap);
		// The bundle holds an APInfo under "APINFO" rather than the AP type that open sends, so
		// the screen finishes during setup.
		Intent notAnAp = new Intent(RuntimeEnvironment.getApplication(), WiFiConnErrorActivity.class).putExtra("apinfobundle", bundle);
		assertTrue(Robolectric.buildActivity(WiFiConnErrorActivity.class, notAnAp).setup().get().isFinishing());

		Activity noSsid = host.open(WiFiConnErrorActivity.class, PluginHost.apInfo("", "Corner Cafe", "1001", 1), 1, 4, 17);
		assertTrue(noSsid.isFinishing());
		host.settle(100);
		assertEquals(SplashActivity.class, host.front.getClass());
	}
}
