/*
 * Broadcast receiver that turns Wi-Fi broadcasts into work posted to the manager's thread. A Wi-Fi
 * state change to ENABLED posts the supplicant's enable handling; the other states are only
 * logged. A network state change posts connected handling only when this receiver waits for event
 * 0 and the state is CONNECTED. It posts disconnected handling only when the receiver waits for
 * event 1 and the state is DISCONNECTED.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.pelvorix.wifinetwork.WifiNetworkMgr;
import com.pelvorix.wifinetwork.WifiSupplicant;
import com.tencent.qphone.base.util.QLog;

/**
 * [WIFI网络状态变化广播接收器]
 */
public class NetworkChangedReceiver extends BroadcastReceiver {
	/** [WifiSupplicant实例] */
	final WifiSupplicant supplicant;
	/** [等待的网络事件：0连接，1断开] */
	final int networkEvent;
	/**
	 * @param supplicant
	 *            [WifiSupplicant实例]
	 * @param networkEvent
	 *            [等待的网络事件：0连接，1断开]
	 */
	public NetworkChangedReceiver(final WifiSupplicant supplicant,
			final int networkEvent) {
		super();
		this.supplicant = supplicant;
		this.networkEvent = networkEvent;
	}
	/**
	 * [处理广播事件] [WIFI改变]
	 *
	 * @param context
	 *            [上下文]
	 * @param intent
	 *            [意图]
	 */
	@Override
	public void onReceive(final Context context, final Intent intent) {
		final String action = intent.getAction();
		// The intent must carry an action, since equals is called on it; broadcasts with other
		// actions fall through both branches and are ignored.
		if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
			// A missing state extra reads as WIFI_STATE_UNKNOWN, which matches no case and is
			// ignored.
			switch (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN)) {
				case WifiManager.WIFI_STATE_ENABLING: {
					if (QLog.isColorLevel()) {
						QLog.i("WifiSupplicant", 2,
								"networkChangedReceiver: "
								+ "WIFI_STATE_CHANGED_ACTION enabling");
					}
					break;
				}
				case WifiManager.WIFI_STATE_ENABLED: {
					if (QLog.isColorLevel()) {
						QLog.i("WifiSupplicant", 2, "networkChangedReceiver: "
								+ "WIFI_STATE_CHANGED_ACTION enabled");
					}
					// ENABLED is the only Wi-Fi state that leads to work; it is posted to the
					// manager's thread instead of running inside onReceive.
					WifiNetworkMgr.postToThread(new EnableStateRunnable(this));
					break;
				}
				case WifiManager.WIFI_STATE_DISABLING: {
					if (QLog.isColorLevel()) {
						QLog.i("WifiSupplicant", 2,
								"networkChangedReceiver: "
								+ "WIFI_STATE_CHANGED_ACTION disabling");
					}
					break;
				}
				case WifiManager.WIFI_STATE_DISABLED: {
					if (QLog.isColorLevel()) {
						QLog.i("WifiSupplicant", 2,
								"networkChangedReceiver: "
								+ "WIFI_STATE_CHANGED_ACTION disabled");
					}
					break;
				}
			}
		} else if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
			// The network info extra is used without a null check, so a network state broadcast
			// must include it.
			final NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			// Intermediate states such as CONNECTING pass neither test and are dropped. Likewise a
			// receiver built with event 1 ignores CONNECTED, and one built with event 0 ignores
			// DISCONNECTED.
			if (NetworkInfo.State.CONNECTED == networkInfo.getState()
					&& this.networkEvent == 0) {
				if (QLog.isColorLevel()) {
					QLog.i("WifiSupplicant", 2, "networkChangedReceiver: connected");
				}
				WifiNetworkMgr.postToThread(new ConnectedRunnable(this));
			}
			if (NetworkInfo.State.DISCONNECTED == networkInfo.getState()
					&& this.networkEvent == 1) {
				if (QLog.isColorLevel()) {
					QLog.i("WifiSupplicant", 2, "networkChangedReceiver: disconnected");
				}
				WifiNetworkMgr.postToThread(new DisconnectedRunnable(this));
			}
		}
	} 
}
