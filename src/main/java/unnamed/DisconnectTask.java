/*
 * Runnable wrapper that lets the manager's disconnect handling be posted and run on another thread
 * by calling its start-disconnect step.
 */
package unnamed;

import com.pelvorix.wifinetwork.WifiNetworkMgr;

/**
 * [调度WifiNetworkMgr的断开处理]
 */
public class DisconnectTask implements Runnable {
	/** [管理类] */
	final WifiNetworkMgr mgr;
	/**
	 * @param mgr
	 *            [管理类]
	 */
	public DisconnectTask(final WifiNetworkMgr mgr) {
		this.mgr = mgr;
	}
	/** [调度断开处理] */
	@Override
	public void run() {
		WifiNetworkMgr.callStartDisconnect(this.mgr);
	}
}
