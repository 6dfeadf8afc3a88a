/*
 * Timer task for the disconnect timeout. It does no work on the timer thread; it posts a
 * DisconnectTimeoutRunnable to the manager's thread, where the supplicant is stopped and the
 * failure reported.
 */
package unnamed;

import com.pelvorix.wifinetwork.WifiNetworkMgr;
import com.pelvorix.wifinetwork.WifiSupplicant;

import java.util.TimerTask;

/**
 * [WIFI断开超时任务]
 */
public class DisconnectTimeoutTimerTask extends TimerTask {
	/** [WifiSupplicant实例] */
	final WifiSupplicant supplicant;
	/**
	 * @param supplicant
	 *            [WifiSupplicant实例]
	 */
	public DisconnectTimeoutTimerTask(final WifiSupplicant supplicant) {
		super();
		this.supplicant = supplicant;
	}
	/** [WIFI断开超时重新设置状态] */
	@Override
	public void run() {
		WifiNetworkMgr.postToThread(new DisconnectTimeoutRunnable(this));
	}
}
