/*
 * Posted by NetworkChangedReceiver once Wi-Fi reports the ENABLED state, so the supplicant's
 * on-enable handling runs on the manager's thread.
 */
package unnamed;

import com.pelvorix.wifinetwork.WifiSupplicant;

/**
 * [WIFI启用任务]
 */
class EnableStateRunnable implements Runnable {
	/** [监听器] */
	final NetworkChangedReceiver receiver;
	/**
	 * @param receiver
	 *            [监听器]
	 */
	EnableStateRunnable(final NetworkChangedReceiver receiver) {
		this.receiver = receiver;
	}
	/** [处理WIFI状态改变] */
	@Override
	public void run() {
		WifiSupplicant.callOnWifiEnable(this.receiver.supplicant);
	}
}
