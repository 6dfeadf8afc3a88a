/*
 * Posted by NetworkChangedReceiver when a receiver waiting for event 1 sees the network become
 * DISCONNECTED. It asks the supplicant to check the Wi-Fi state for event 1.
 */
package unnamed;

import com.pelvorix.wifinetwork.WifiSupplicant;

/**
 * [处理WIFI断开任务]
 */
class DisconnectedRunnable implements Runnable {
	/** [监听器] */
	final NetworkChangedReceiver receiver;
	/**
	 * @param receiver
	 *            [监听器]
	 */
	DisconnectedRunnable(final NetworkChangedReceiver receiver) {
		this.receiver = receiver;
	}
	/** [处理WIFI状态改变] */
	@Override
	public void run() {
		WifiSupplicant.callCheckWifiState(this.receiver.supplicant,
				1);
	}
}
