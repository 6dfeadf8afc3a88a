/*
 * Runnable that adds one callback to the manager's callback list, so the addition can be posted
 * and run on another thread.
 */
package unnamed;

import com.pelvorix.wifinetwork.WifiNetworkMgr;
import com.pelvorix.wifinetwork.WifiNetworkMgr.Callback;

import java.util.ArrayList;

/**
 * [新增回调实例]
 */
public class AddCallbackTask implements Runnable {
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
	public AddCallbackTask(final WifiNetworkMgr mgr,
			final Callback callback) {
		this.mgr = mgr;
		this.callback = callback;
	}
	/** [新增回调实例] */
	@Override
	public void run() {
		// A null list means nothing was added yet, so it is created on first use; duplicates are
		// not checked, so adding the same callback twice registers it twice.
		if (WifiNetworkMgr.getCallbacks(this.mgr) == null) {
			WifiNetworkMgr.setCallbacks(this.mgr, new ArrayList<Callback>());
		}
		WifiNetworkMgr.getCallbacks(this.mgr).add(this.callback);
	}
}
