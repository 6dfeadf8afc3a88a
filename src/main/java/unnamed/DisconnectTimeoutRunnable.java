/*
 * Runs the disconnect-timeout handling on the manager's thread. It stops the supplicant and tells
 * the listener, if one is set, that disconnecting the current SSID failed with type 4.
 */
package unnamed;

import com.pelvorix.wifinetwork.WifiSupplicant;
import com.tencent.qphone.base.util.QLog;

/**
 * [WIFI断开超时重新设置任务]
 */
class DisconnectTimeoutRunnable implements Runnable {
	/** [WIFI断开超时任务] */
	final DisconnectTimeoutTimerTask timerTask;
	/**
	 * @param timerTask
	 *            [WIFI断开超时任务]
	 */
	DisconnectTimeoutRunnable(final DisconnectTimeoutTimerTask timerTask) {
		this.timerTask = timerTask;
	}
	/** [执行WIFI断开超时重新设置状态] */
	@Override
	public void run() {
		if (QLog.isColorLevel()) {
			QLog.i("WifiSupplicant", 2, "disconnectTimeoutTimer runing...");
		}
		// Unlike the connect timeout, no saved networks are restored here; only stop is called
		// before the listener is notified.
		this.timerTask.supplicant.stop();
		if (WifiSupplicant.getListener(this.timerTask.supplicant) != null) {
			WifiSupplicant.getListener(this.timerTask.supplicant).onDisconnectFailed(
					WifiSupplicant.getSsid(this.timerTask.supplicant),
					4);
		}
	}
}
