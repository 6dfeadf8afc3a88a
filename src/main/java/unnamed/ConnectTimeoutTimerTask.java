/*
 * Timer task for the connect timeout. It does no work on the timer thread; it posts a
 * ConnectTimeoutRunnable to the manager's thread, where the supplicant is stopped and the failure
 * reported.
 */
package unnamed;

import com.pelvorix.wifinetwork.WifiNetworkMgr;
import com.pelvorix.wifinetwork.WifiSupplicant;

import java.util.TimerTask;

/**
 * [WIFI连接超时任务]
 */
public class ConnectTimeoutTimerTask extends TimerTask {
	/** [WifiSupplicant实例] */
	final WifiSupplicant supplicant;
	/**
	 * @param supplicant
	 *            [WifiSupplicant实例]
	 */
	public ConnectTimeoutTimerTask(final WifiSupplicant supplicant) {
		super();
		this.supplicant = supplicant;
	}
	/** [WIFI连接超时取消连接] */
	@Override
	public void run() {
		WifiNetworkMgr.postToThread(new ConnectTimeoutRunnable(this));
	}
}
