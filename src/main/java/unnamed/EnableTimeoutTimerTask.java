/*
 * Timer task for the Wi-Fi enable wait. It does no work on the timer thread; it posts an
 * EnableTimeoutRunnable to the manager's thread, which makes the supplicant try to connect.
 */
package unnamed;

import com.pelvorix.wifinetwork.WifiNetworkMgr;
import com.pelvorix.wifinetwork.WifiSupplicant;

import java.util.TimerTask;

/**
 * [WIFI重启等待超时任务]
 */
public class EnableTimeoutTimerTask extends TimerTask {
	/** [WifiSupplicant实例] */
	final WifiSupplicant supplicant;
	/**
	 * @param supplicant
	 *            [WifiSupplicant实例]
	 */
	public EnableTimeoutTimerTask(final WifiSupplicant supplicant) {
		super();
		this.supplicant = supplicant;
	}
	/** [WIFI重启等待超时重试] */
	@Override
	public void run() {
		WifiNetworkMgr.postToThread(new EnableTimeoutRunnable(this));
	}
}
