/*
 * Runs the connect-timeout handling on the manager's thread. It stops the supplicant and restores
 * its saved networks. It then tells the listener, if one is set, that connecting to the current
 * SSID failed with type 5.
 */
package unnamed;

import com.pelvorix.wifinetwork.WifiSupplicant;
import com.tencent.qphone.base.util.QLog;

/**
 * [WIFI连接超时取消任务]
 */
class ConnectTimeoutRunnable implements Runnable {
	/** [WIFI连接超时任务] */
	final ConnectTimeoutTimerTask timerTask;
	/**
	 * @param timerTask
	 *            [WIFI连接超时任务]
	 */
	ConnectTimeoutRunnable(final ConnectTimeoutTimerTask timerTask) {
		this.timerTask = timerTask;
	}
	/** [执行WIFI连接超时取消连接] */
	@Override
	public void run() {
		if (QLog.isColorLevel()) {
			QLog.i("WifiSupplicant", 2, "connectTimeoutTimer runing...");
		}
		this.timerTask.supplicant.stop();
		WifiSupplicant.callRestoreSavedNetworks(this.timerTask.supplicant);
		// With no listener set, the timeout still stops the supplicant and restores the networks,
		// but nobody is told.
		if (WifiSupplicant.getListener(this.timerTask.supplicant) != null) {
			WifiSupplicant.getListener(this.timerTask.supplicant).onConnectFailed(
					WifiSupplicant.getSsid(this.timerTask.supplicant),
					5);
		}
	}
}
