/*
 * Posted by NetworkChangedReceiver when a receiver waiting for event 0 sees the network become
 * CONNECTED. It asks the supplicant to check the Wi-Fi state for event 0.
 */
package unnamed;

import com.pelvorix.wifinetwork.WifiSupplicant;

/**
 * [处理WIFI连接任务]
 */
class ConnectedRunnable implements Runnable {
	/** [监听器] */
	final NetworkChangedReceiver receiver;
	/**
	 * @param receiver
	 *            [监听器]
	 */
	ConnectedRunnable(final NetworkChangedReceiver receiver) {
		this.receiver = receiver;
	}
	/** [处理WIFI状态改变] */
	@Override
	public void run() {
		WifiSupplicant.callCheckWifiState(this.receiver.supplicant,
				0);
	}
}
