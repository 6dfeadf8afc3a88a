package unnamed;

import com.pelvorix.wifinetwork.WifiNetworkMgr;

/**
 * [开启连接]
 */
public class ConnectTask implements Runnable {
	/** [管理类] */
	final WifiNetworkMgr mgr;
	/** [SSID] */
	final String ssid;
	/** [密码] */
	final String password;
	/**
	 * @param mgr
	 *            [管理类]
	 * @param ssid
	 *            [SSID]
	 * @param password
	 *            [密码]
	 */
	public ConnectTask(final WifiNetworkMgr mgr,
			final String ssid, final String password) {
		this.mgr = mgr;
		this.ssid = ssid;
		this.password = password;
	}
	/** [开启连接] */
	@Override
	public void run() {
		// Carries the SSID and password into the manager's connect routine, on whatever thread
		// runs this task.
		WifiNetworkMgr.callDoConnect(this.mgr, this.ssid, this.password);
	}
}
