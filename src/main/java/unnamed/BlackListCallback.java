/*
 * Handles the reply to the gateway query. Only a 302 redirect with a non-empty location counts as
 * a result: the location is stored on the reconnect task and then acted on according to its
 * from-type. Any other response code, or a 302 without a location, is reported as an error.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.pelvorix.wifinetwork.ReconnectTaskImpl;
import com.tencent.qphone.base.util.QLog;

import cooperation.qqhotspot.HttpCgiAsync;

/**
 * [回调：访问是否进入黑名单]
 */
public class BlackListCallback implements HttpCgiAsync.Callback {
	/** [外部类] */
	final ReconnectTaskImpl reconnectTask;
	/**
	 * @param reconnectTask
	 *            [外部类]
	 */
	public BlackListCallback(final ReconnectTaskImpl reconnectTask) {
		this.reconnectTask = reconnectTask;
	}
	/**
	 * @param data
	 *            [数据包]
	 */
	public void onResult(Bundle data) {
		// Bundle.getInt gives 0 when the key is missing, so a reply without response_code falls to
		// the error branch.
		final int responseCode = data.getInt("response_code");
		if (QLog.isColorLevel()) {
			QLog.i(ReconnectTaskImpl.getTag(this.reconnectTask), 2,
					"Access Black List Callback onResult responseCode = " + responseCode);
		}
		// Only a redirect is expected here; for example a 200 reply reports error (2, 8).
		if (responseCode == 302) {
			String location = data.getString("response_location");
			// An empty or null location reports error (2, 9) and leaves the stored redirect
			// location unchanged.
			if (TextUtils.isEmpty(location)) {
				ReconnectTaskImpl.reportError(this.reconnectTask, 2, 9);
			} else {
				ReconnectTaskImpl.setRedirectLocation(this.reconnectTask, location);
				if (QLog.isColorLevel()) {
					QLog.i(ReconnectTaskImpl.getTag(this.reconnectTask), 2,
							"Access Black List Callback onResult mRedirectLocation = "
									+ ReconnectTaskImpl.getRedirectLocation(this.reconnectTask));
				}
				if (QLog.isColorLevel()) {
					QLog.i(ReconnectTaskImpl.getTag(this.reconnectTask), 2,
							"FromType = " + ReconnectTaskImpl.getFromType(this.reconnectTask));
				}
				// From-type 0 only queues step 3, and from-type 1 opens the login URL at once. Any
				// other value stores the location and does nothing more.
				if (ReconnectTaskImpl.getFromType(this.reconnectTask) == 0) {
					ReconnectTaskImpl.setNextStep(this.reconnectTask, 3);
				} else if (ReconnectTaskImpl.getFromType(this.reconnectTask) == 1) {
					ReconnectTaskImpl.openLoginUrl(this.reconnectTask);
				}
			}
		} else {
			ReconnectTaskImpl.reportError(this.reconnectTask, 2, 8);
		}
	}
}
