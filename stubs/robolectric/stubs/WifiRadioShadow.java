// Stands in for the Wi-Fi radio and the shop's access point under Robolectric: enableNetwork joins a
// configured network (connection info, DHCP, active network) and the radio sends the broadcasts.
package stubs;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.InetAddresses;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.tencent.qphone.base.util.QLog;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.util.Arrays;

/**
 * Fakes joining the shop AP on top of Robolectric's WifiManager shadow. enableNetwork with
 * attemptConnect fills in connection info and DHCP, makes Wi-Fi the active network and broadcasts
 * CONNECTED. disconnect, turning Wi-Fi off, or disableNetwork or removeNetwork of the joined id
 * restore the earlier active network and broadcast DISCONNECTED, unless pelvorix.wifi.fail lists
 * the failure.
 */
@Implements(WifiManager.class)
public class WifiRadioShadow extends ShadowWifiManager {
	private static final String TAG = "WifiRadioShadow";
	/** Comma list of failures: connect (the AP never answers), disconnect (leaving never happens). */
	public static final String FAIL_PROPERTY = "pelvorix.wifi.fail";

	private int joinedId = -1;
	/** Active network from before the join, given back on leave. */
	private NetworkInfo activeBefore;

	@Implementation
	protected synchronized boolean setWifiEnabled(boolean enabled) {
		boolean wasOn = isWifiEnabled();
		boolean result = super.setWifiEnabled(enabled);
		if (wasOn != isWifiEnabled()) {
			if (!enabled && leave())
				sendState(NetworkInfo.State.DISCONNECTED, null);
			Intent intent = new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION);
			intent.putExtra(WifiManager.EXTRA_WIFI_STATE, enabled ? WifiManager.WIFI_STATE_ENABLED : WifiManager.WIFI_STATE_DISABLED);
			RuntimeEnvironment.getApplication().sendBroadcast(intent);
		}
		return result;
	}

	@Implementation
	protected synchronized boolean enableNetwork(int netId, boolean attemptConnect) {
		boolean result = super.enableNetwork(netId, attemptConnect);
		WifiConfiguration config = getWifiConfiguration(netId);
		if (!attemptConnect || config == null || !isWifiEnabled())
			return result;
		if (fails("connect")) {
			QLog.i(TAG, 2, "AP does not answer, netId " + netId);
			// When connect fails it still reports success, but it joins nothing and sends no
			// broadcast.
			return true;
		}
		WifiInfo info = ShadowWifiInfo.newInstance();
		ShadowWifiInfo shadowInfo = Shadow.extract(info);
		// WifiInfo puts the quotes back on a plain SSID, as Android does.
		shadowInfo.setSSID(config.SSID == null ? "" : config.SSID.replaceAll("^\"(.*)\"$", "$1"));
		shadowInfo.setBSSID("02:00:0a:01:00:07");
		shadowInfo.setNetworkId(netId);
		shadowInfo.setSupplicantState(SupplicantState.COMPLETED);
		shadowInfo.setInetAddress(InetAddresses.parseNumericAddress("10.1.0.23"));
		setConnectionInfo(info);
		DhcpInfo dhcp = new DhcpInfo();
		dhcp.ipAddress = info.getIpAddress();
		dhcp.gateway = dhcp.serverAddress = dhcp.dns1 = 10 | 1 << 8 | 7 << 24; // 10.1.0.7, low byte first
		dhcp.netmask = 0x00ffffff;
		setDhcpInfo(dhcp);
		if (joinedId == -1)
			activeBefore = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
		joinedId = netId;
		connectivity().setActiveNetworkInfo(wifiNetwork(NetworkInfo.State.CONNECTED));
		QLog.i(TAG, 2, "joined " + config.SSID + " netId " + netId);
		sendState(NetworkInfo.State.CONNECTED, info);
		return true;
	}

	@Implementation
	protected synchronized boolean disconnect() {
		if (!fails("disconnect")) {
			leave();
			sendState(NetworkInfo.State.DISCONNECTED, null);
		}
		return true;
	}

	@Implementation
	protected synchronized boolean disableNetwork(int netId) {
		if (netId == joinedId && !fails("disconnect") && leave())
			sendState(NetworkInfo.State.DISCONNECTED, null);
		return super.disableNetwork(netId);
	}

	@Implementation
	protected synchronized boolean removeNetwork(int netId) {
		if (netId == joinedId && !fails("disconnect") && leave())
			sendState(NetworkInfo.State.DISCONNECTED, null);
		return super.removeNetwork(netId);
	}

	/** Never rejoins: a removed network stays gone. */
	@Implementation
	protected boolean reassociate() {
		// Returns true without rejoining anything, whereas Android's reassociate reconnects to the
		// current network.
		return true;
	}

	/** Drops the joined network, if any; true when there was one. */
	private boolean leave() {
		if (joinedId == -1)
			return false;
		QLog.i(TAG, 2, "left netId " + joinedId);
		joinedId = -1;
		setConnectionInfo(ShadowWifiInfo.newInstance());
		setDhcpInfo(new DhcpInfo());
		connectivity().setActiveNetworkInfo(activeBefore);
		connectivity().setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifiNetwork(NetworkInfo.State.DISCONNECTED));
		return true;
	}

	// Receivers run on the main looper, also when this is called from another thread.
	private static void sendState(NetworkInfo.State state, WifiInfo info) {
		Intent intent = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		intent.putExtra(WifiManager.EXTRA_NETWORK_INFO, wifiNetwork(state));
		if (info != null)
			intent.putExtra(WifiManager.EXTRA_WIFI_INFO, info);
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
	}

	private static NetworkInfo wifiNetwork(NetworkInfo.State state) {
		return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.valueOf(state.name()), ConnectivityManager.TYPE_WIFI, 0, true, state);
	}

	private static ShadowConnectivityManager connectivity() {
		return Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class));
	}

	private static boolean fails(String what) {
		return Arrays.asList(System.getProperty(FAIL_PROPERTY, "").replace(" ", "").split(",")).contains(what);
	}
}
