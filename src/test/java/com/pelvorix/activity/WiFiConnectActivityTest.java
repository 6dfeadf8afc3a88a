/*
 * Drives the connect screen through the plug-in host, with portal, auth and Wi-Fi failures chosen
 * through system properties. From the idle state, a tap runs a connect task. The tests then read
 * three things: the screen's state and texts, the AP states sent to the host under
 * BusinessHandler_Notify_apInfo, and the portal requests in the order they were made. Other tests
 * cover switching the radio on, timeouts, handing off to the error screen, leaving an unsafe AP,
 * the back-press dialog, the starting state chosen from the stored status, and disconnecting.
 */
package com.pelvorix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.pelvorix.HostTest;
import com.pelvorix.wifinetwork.ConnectMgr;
import com.pelvorix.wifinetwork.WifiNetworkMgr;
import com.tencent.mobileqq.activity.QQBrowserActivity;
import com.tencent.mobileqq.activity.SplashActivity;

import cooperation.qqhotspot.QQHotSpotHelper;
import cooperation.qqhotspot.WifiNetworkUtil;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class WiFiConnectActivityTest extends HostTest {
	private static final int BUTTON = 2131303818;
	private static final int TITLE = 2131303831;
	private static final int STATUS = 2131303825;

	/**
	 * Opens the screen for the shared AP with the given source and stored status, and error code
	 * -1.
	 */
	private WiFiConnectActivity open(int from, int status) {
		return (WiFiConnectActivity) host.open(WiFiConnectActivity.class, ap, from, status, -1);
	}

	/**
	 * Source 2 with stored status 0 is the state where a tap starts connecting; waiting for the
	 * tasks means callers see the final state, not a step in between.
	 */
	private WiFiConnectActivity connect() {
		WiFiConnectActivity screen = open(2, 0);
		host.act("tap");
		host.waitForTasks();
		return screen;
	}

	@Test
	public void tapConnectsAndTheDoneButtonOpensTheStoreAd() {
		WiFiConnectActivity screen = connect();
		assertEquals(WiFiConnectActivity.getConnectedState(), screen.connState);
		assertEquals("Connected", text(TITLE));
		assertEquals("Done", text(BUTTON));
		// A clean connect sends the AP's state three times, as 0, 1 and then 2, and the error code
		// stays -1 throughout.
		assertEquals(Arrays.asList("0/-1", "1/-1", "2/-1"), sent("BusinessHandler_Notify_apInfo"));
		assertTrue(WifiNetworkUtil.isWifiConnected());
		// The portal sees redirect, then temppass, then login, and a failure at any of these gives
		// its own error code.
		assertEquals(Arrays.asList("/redirect", "/direct/temppass", "/wifidog/login"), host.portal.requests);

		host.act("tap");
		assertTrue(host.front instanceof QQBrowserActivity);
		assertEquals("http://store.example/ad?storeid=1001", host.front.getIntent().getStringExtra("url"));
	}

	@Test
	public void aFailedStepShowsTheErrorAndRetryConnects() {
		// pelvorix.portal.fail names the portal request that fails in this run; it is cleared
		// before the retry, or the retry would fail the same way.
		System.setProperty("pelvorix.portal.fail", "temppass");
		WiFiConnectActivity screen = connect();
		assertEquals(WiFiConnectActivity.getErrorState(), screen.connState);
		assertEquals(12, screen.errorCode);
		assertEquals("Connection failed", text(STATUS));
		// The title shows the host's text for the error code rather than a fixed string.
		assertEquals(QQHotSpotHelper.getErrorText(12), text(TITLE));
		assertEquals("Retry", text(BUTTON));

		System.clearProperty("pelvorix.portal.fail");
		host.act("tap");
		host.waitForTasks();
		assertEquals(WiFiConnectActivity.getConnectedState(), screen.connState);
	}

	@Test
	public void eachStepReportsItsOwnFailure() {
		System.setProperty("pelvorix.portal.fail", "redirect");
		assertEquals(8, connect().errorCode);
		System.setProperty("pelvorix.portal.fail", "login");
		assertEquals(21, connect().errorCode);
		System.setProperty("pelvorix.portal.fail", "empty");
		assertEquals(11, connect().errorCode);
		// The portal failure is cleared first so that the last connect gets through the portal and
		// fails at the auth step on retcode 7 instead.
		System.clearProperty("pelvorix.portal.fail");
		System.setProperty("pelvorix.auth.retcode", "7");
		assertEquals(31, connect().errorCode);
	}

	@Test
	public void wifiThatIsOffIsSwitchedOnAndTheApJoinedOnce() {
		// The radio starts off, so the tap must switch it on; the loop settles in 20 ms steps
		// until the radio reports enabled.
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(false);
		WiFiConnectActivity screen = open(2, 0);
		host.act("tap");
		while (!wifi.isWifiEnabled())
			host.settle(20);
		// the radio reports itself enabled once more
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
		host.waitForTasks();
		assertEquals(WiFiConnectActivity.getConnectedState(), screen.connState);
		// Counting broadcasts that carry a connected NetworkInfo shows the AP was joined once,
		// even though the enabled state was broadcast a second time.
		int joins = 0;
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			NetworkInfo network = sent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO, NetworkInfo.class);
			if (network != null && network.isConnected())
				joins++;
		}
		assertEquals(1, joins);
	}

	@Test
	public void anApThatNeverAnswersTimesOut() {
		System.setProperty("pelvorix.wifi.fail", "connect");
		// A timeout of 1 instead of 30 keeps the test short; the finally restores 30 so later
		// tests get the usual wait.
		WifiNetworkMgr.connectTimeout = 1;
		try {
			assertEquals(5, connect().errorCode);
		} finally {
			WifiNetworkMgr.connectTimeout = 30;
		}
		// After the first state, a timeout sends state 3 with error code 5, the same code the
		// screen holds.
		assertEquals(Arrays.asList("0/-1", "3/5"), sent("BusinessHandler_Notify_apInfo"));
	}

	@Test
	public void noBoundPhoneNumberHandsOffToTheErrorScreen() {
		// Auth retcode 52 makes the screen hand off to the error screen, passing the AP with error
		// code 17 in the bundle.
		System.setProperty("pelvorix.auth.retcode", "52");
		connect();
		assertTrue(host.front instanceof WiFiConnErrorActivity);
		QQHotSpotHelper.AP shown = (QQHotSpotHelper.AP) host.front.getIntent().getBundleExtra("apinfobundle").getSerializable("APINFO");
		assertEquals(17, shown.ApConnInfo.ConnErrorCode);

		host.act("tap");
		assertTrue(host.front instanceof SplashActivity);
	}

	@Test
	public void anUnsafeApIsLeftAndTheButtonExits() {
		// Auth retcode 34 gives error 18. The Wi-Fi is left, and the button becomes Exit, which
		// closes to the main screen.
		System.setProperty("pelvorix.auth.retcode", "34");
		WiFiConnectActivity screen = connect();
		assertEquals(18, screen.errorCode);
		assertEquals("Exit", text(BUTTON));
		assertFalse(WifiNetworkUtil.isWifiConnected());

		host.act("tap");
		assertTrue(screen.isFinishing());
		assertTrue(host.front instanceof SplashActivity);
	}

	@Test
	public void backWhileConnectingAsksAndConfirmStopsTheAttempt() {
		WiFiConnectActivity screen = open(2, 0);
		host.act("tap");
		host.act("back");
		// A back press while connecting shows a confirm dialog instead of closing the screen.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());

		host.act("confirm");
		assertTrue(screen.isDestroyed());
		assertTrue(host.front instanceof SplashActivity);
		host.waitForTasks();
		// Confirming sends a last state of 7 with code 1, empties the task list and leaves the
		// Wi-Fi.
		assertEquals("7/1", sent("BusinessHandler_Notify_apInfo").get(sent("BusinessHandler_Notify_apInfo").size() - 1));
		assertTrue(ConnectMgr.getTaskList(ConnectMgr.getInstance()).isEmpty());
		assertFalse(WifiNetworkUtil.isWifiConnected());
	}

	@Test
	public void cancelKeepsConnecting() {
		WiFiConnectActivity screen = open(2, 0);
		host.act("tap");
		host.act("back");
		// Cancel only dismisses the dialog, and the running task still reaches the connected
		// state.
		host.act("cancel");
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		host.waitForTasks();
		assertEquals(WiFiConnectActivity.getConnectedState(), screen.connState);
	}

	@Test
	public void theStoredStatusPicksTheStartingState() {
		// The starting state follows the stored status. Status 2 gives -1. Status 8 gives 1 with
		// the lost-connection title. Status 7, with the AP's Wi-Fi joined, gives 0 with a
		// Disconnect button.
		assertEquals(-1, open(1, 2).connState);
		assertEquals(1, open(1, 8).connState);
		assertEquals("The connection to this Wi-Fi was lost", text(TITLE));
		host.joinWifi("ShopWiFi");
		assertEquals(0, open(1, 7).connState);
		assertEquals("Disconnect", text(BUTTON));
	}

	@Test
	public void tapWhenConnectedDisconnectsAndGoesHome() {
		// A tap when connected finishes the screen and opens the main screen on tab 0. It also
		// sends state 5 and asks the portal for closepass before leaving the Wi-Fi.
		host.joinWifi("ShopWiFi");
		WiFiConnectActivity screen = open(1, 2);
		host.act("tap");
		assertTrue(screen.isFinishing());
		Intent home = host.front.getIntent();
		assertEquals(SplashActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(0, home.getIntExtra("tab_index", -1));
		host.waitForTasks();
		assertEquals(Arrays.asList("5/-1"), sent("BusinessHandler_Notify_apInfo"));
		assertEquals(Arrays.asList("/direct/closepass"), host.portal.requests);
		assertFalse(WifiNetworkUtil.isWifiConnected());
	}

	@Test
	public void anEmptyClosePassAnswerStillLeavesTheWifi() {
		// Even when the closepass answer is empty, the Wi-Fi is still left.
		System.setProperty("pelvorix.portal.fail", "empty");
		host.joinWifi("ShopWiFi");
		open(1, 2);
		host.act("tap");
		host.waitForTasks();
		assertFalse(WifiNetworkUtil.isWifiConnected());
	}

	@Test
	public void aDisconnectThatFailsShowsTheToast() {
		System.setProperty("pelvorix.wifi.fail", "disconnect");
		// When the disconnect fails and the timeout is 1, the task sends state 6 with code 4 and
		// the screen shows a toast.
		WifiNetworkMgr.disconnectTimeout = 1;
		try {
			host.joinWifi("ShopWiFi");
			open(1, 2);
			host.act("tap");
			host.waitForTasks();
		} finally {
			WifiNetworkMgr.disconnectTimeout = 30;
		}
		assertEquals(Arrays.asList("6/4"), sent("BusinessHandler_Notify_apInfo"));
		assertEquals("Could not disconnect from this Wi-Fi", ShadowToast.getTextOfLatestToast());
	}
}
