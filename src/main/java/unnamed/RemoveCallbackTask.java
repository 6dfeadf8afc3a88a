/*
 * Runnable that removes one callback from the manager's list, so the removal can be posted and run
 * on another thread. If no list exists yet, there is nothing to remove.
 */
package unnamed;

import com.pelvorix.wifinetwork.WifiNetworkMgr;
import com.pelvorix.wifinetwork.WifiNetworkMgr.Callback;

/**
 * [移除回调实例]
 */
public class RemoveCallbackTask implements Runnable {
	/** [管理类] */
	final WifiNetworkMgr mgr;
	/** [监听接口] */
	final Callback callback;
	/**
	 * @param mgr
	 *            [管理类]
	 * @param callback
	 *            [监听接口]
	 */
	public RemoveCallbackTask(final WifiNetworkMgr mgr,
			final Callback callback) {
		this.mgr = mgr;
		this.callback = callback;
	}
	/** [移除回调实例] */
	@Override
	public void run() {
		// List.remove drops only the first matching entry, so a callback that was added twice
		// stays registered once.
		if (WifiNetworkMgr.getCallbacks(this.mgr) != null) {
			WifiNetworkMgr.getCallbacks(this.mgr).remove(this.callback);
		}
	}
}
