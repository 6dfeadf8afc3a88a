/*
 * Runs on the manager's thread after waiting for Wi-Fi to be enabled has timed out, and makes the
 * supplicant try to connect.
 */
package unnamed;

import com.pelvorix.wifinetwork.WifiSupplicant;
import com.tencent.qphone.base.util.QLog;

/**
 * [WIFI重启超时重新连接任务]
 */
class EnableTimeoutRunnable implements Runnable {
	/** [重新连接定时器] */
	final EnableTimeoutTimerTask timerTask;
	/**
	 * @param timerTask
	 *            [重新连接定时器]
	 */
	EnableTimeoutRunnable(final EnableTimeoutTimerTask timerTask) {
		this.timerTask = timerTask;
	}
	/** [执行WIFI重启超时重连] */
	@Override
	public void run() {
		if (QLog.isColorLevel()) {
			QLog.i("WifiSupplicant", 2, "WifiEnableTimeoutTimer runing...");
		}
		WifiSupplicant.callTryConnect(this.timerTask.supplicant);
	}
}
