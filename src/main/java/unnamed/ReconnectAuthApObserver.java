/*
 * Receives the auth AP reply and ends the reconnect attempt from it. All work runs under the
 * reconnect task's lock, the same lock MsfCheckTimerTask takes, and only updates of type 1 are
 * handled. Each path that finishes the attempt sets the ended flag, cancels the timer, unregisters
 * the task's observer and clears the running flag, in that order. Only then does it open the login
 * URL or report an error. One path leaves the attempt open without cancelling the timer: a 1002
 * reply while MSF waiting is needed and the last try is unused.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.pelvorix.base.PelvoRixAppInterface;
import com.pelvorix.protocol.PelvoRixObserver;
import com.pelvorix.protocol.pbsrc.ApAuthRespData;
import com.pelvorix.wifinetwork.ReconnectTaskImpl;
import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.qphone.base.util.QLog;

/**
 * [认证AP的监听回调]
 */
public class ReconnectAuthApObserver extends PelvoRixObserver {
	/** [外部类] */
	final ReconnectTaskImpl reconnectTask;
	/**
	 * @param reconnectTask
	 *            [外部类]
	 */
	public ReconnectAuthApObserver(final ReconnectTaskImpl reconnectTask) {
		this.reconnectTask = reconnectTask;
	}
	/**
	 * @param type
	 *            [发送指令本地标识]
	 * @param isSuccess
	 *            [是否成功]
	 * @param data
	 *            [数据包]
	 */
	@Override
	public void onUpdate(int type, boolean isSuccess, Object data) {
		// Holding the reconnect task's lock keeps this reply and the check timer from running
		// together, so the ended flag is tested and set without the other one interleaving.
		synchronized (this.reconnectTask) {
			// Updates of any other type are ignored entirely.
			if (type == 1) {
				// Once the attempt has ended, here or in the check timer, a late reply is only
				// logged.
				if (ReconnectTaskImpl.isAuthApEnded(this.reconnectTask)) {
					if (QLog.isColorLevel()) {
						QLog.i(ReconnectTaskImpl.getTag(this.reconnectTask), 2,
								"Auth Ap Callback onUpdate mAuthApEnded = true, return");
					}
				} else if (data instanceof ApAuthRespData) {
					final ApAuthRespData apAuthRespData = (ApAuthRespData)data;
					if (QLog.isColorLevel()) {
						QLog.i(ReconnectTaskImpl.getTag(this.reconnectTask), 2,
								"Auth Ap Callback onUpdate isSuccess = "
										+ isSuccess +
										", returnCode = " + apAuthRespData.returnCode);
					}
					// With isSuccess true, the attempt is finished before the return code is
					// examined, so every return code on this path ends it.
					if (isSuccess) {
						ReconnectTaskImpl.setAuthApEnded(this.reconnectTask, true);
						// [取消定时器]
						ReconnectTaskImpl.cancelTimer(this.reconnectTask);
						((PelvoRixAppInterface)BaseApplicationImpl.getApplication().getRuntime()).removeObserver(this.reconnectTask.observer);
						ReconnectTaskImpl.setRunning(this.reconnectTask, false);
						// A non-empty ad URL is stored under apStoreAdUrl in the task's bundle,
						// which must be non-null here because it is used without a check.
						if (apAuthRespData.apStoreAdUrl != null
								&& !TextUtils.isEmpty(apAuthRespData.apStoreAdUrl)) {
							final Bundle bundle = ReconnectTaskImpl.getBundle(this.reconnectTask);
							bundle.putString("apStoreAdUrl", apAuthRespData.apStoreAdUrl);
						}
						if (QLog.isColorLevel()) {
							QLog.i(ReconnectTaskImpl.getTag(this.reconnectTask), 2,
									"Auth Ap Callback onUpdate apStoreAdUrl = "
											+ apAuthRespData.apStoreAdUrl);
						}
						// Code 0 opens the login URL. Codes 34 and 52 report errors 18 and 17,
						// which the logs describe as an unsafe AP and an unbound phone number. Any
						// other code reports error 31.
						if (apAuthRespData.returnCode == 0) {
							if (QLog.isColorLevel()) {
								QLog.i(ReconnectTaskImpl.getTag(this.reconnectTask), 2,
										"Auth Ap Callback onUpdate apLoginUrl = "
												+ apAuthRespData.apLoginUrl);
							}
							// Code 0 without a login URL reports (3, 16) instead of opening
							// anything.
							if (TextUtils.isEmpty(apAuthRespData.apLoginUrl)) {
								ReconnectTaskImpl.reportError(this.reconnectTask, 3, 16);
							} else {
								ReconnectTaskImpl.openLoginUrl(this.reconnectTask);
							}
						} else if (apAuthRespData.returnCode == 34) {
							if (QLog.isColorLevel()) {
								QLog.i(ReconnectTaskImpl.getTag(this.reconnectTask), 2,
										"Auth Ap Callback onUpdate unsafe ap, returnCode = "
												+ apAuthRespData.returnCode);
							}
							ReconnectTaskImpl.reportError(this.reconnectTask, 3, 18);
						} else if (apAuthRespData.returnCode == 52) {
							if (QLog.isColorLevel()) {
								QLog.i(ReconnectTaskImpl.getTag(this.reconnectTask), 2,
										"Auth Ap Callback onUpdate not bind phone number, returnCode = "
												+ apAuthRespData.returnCode);
							}
							ReconnectTaskImpl.reportError(this.reconnectTask, 3, 17);
						} else {
							if (QLog.isColorLevel()) {
								QLog.i(ReconnectTaskImpl.getTag(this.reconnectTask), 2,
										"Auth Ap Callback onUpdate error, returnCode = "
												+ apAuthRespData.returnCode);
							}
							ReconnectTaskImpl.reportError(this.reconnectTask, 3, 31);
						}
					} else {
						// With isSuccess false, 1002 is the only code treated as a timeout that
						// may wait for a retry. For example, with MSF waiting needed: the first
						// 1002 is only logged, then the check timer sets the last-try flag and
						// retries, and a second 1002 ends the attempt with (3, 15).
						if (apAuthRespData.returnCode == 1002) {
							if (QLog.isColorLevel()) {
								QLog.e(ReconnectTaskImpl.getTag(this.reconnectTask), 2,
										"Auth Ap Callback onUpdate timeout mIsNeedWaitMSFConnect = "
												+ ReconnectTaskImpl.isNeedWaitMsf(this.reconnectTask)
												+ " , mIsLastTry = " + ReconnectTaskImpl.isLastTry(this.reconnectTask));
							}
							// Without MSF waiting, a timeout ends the attempt at once with error
							// (3, 15).
							if (!ReconnectTaskImpl.isNeedWaitMsf(this.reconnectTask)) {
								ReconnectTaskImpl.setAuthApEnded(this.reconnectTask, true);
								// [取消定时器]
								ReconnectTaskImpl.cancelTimer(this.reconnectTask);
								((PelvoRixAppInterface)BaseApplicationImpl.getApplication().getRuntime()).removeObserver(this.reconnectTask.observer);
								ReconnectTaskImpl.setRunning(this.reconnectTask,false);
								ReconnectTaskImpl.reportError(this.reconnectTask, 3, 15);
							} else {
								// Before the last try, nothing is ended or cancelled here;
								// MsfCheckTimerTask makes the single retry when it finds the last
								// try unused.
								if (!ReconnectTaskImpl.isLastTry(this.reconnectTask)) {
									if (QLog.isColorLevel()) {
										QLog.i(ReconnectTaskImpl.getTag(this.reconnectTask), 2,
												"Auth Ap Callback onUpdate wait mfs connected");
									}
								} else {
									// A timeout after the retry ends the attempt with the same
									// error (3, 15) as the no-wait case.
									if (QLog.isColorLevel()) {
										QLog.e(ReconnectTaskImpl.getTag(this.reconnectTask), 2,
												"Auth Ap Callback onUpdate last try failed");
									}
									ReconnectTaskImpl.setAuthApEnded(this.reconnectTask, true);
									// [取消定时器]
									ReconnectTaskImpl.cancelTimer(this.reconnectTask);
									((PelvoRixAppInterface)BaseApplicationImpl.getApplication().getRuntime()).removeObserver(this.reconnectTask.observer);
									ReconnectTaskImpl.setRunning(this.reconnectTask,false);
									ReconnectTaskImpl.reportError(this.reconnectTask, 3, 15);
								}
							}
						} else {
							// Any failure code other than 1002 ends the attempt immediately with
							// error (3, 32), with no retry.
							if (QLog.isColorLevel()) {
								QLog.i(ReconnectTaskImpl.getTag(this.reconnectTask), 2,
										"Auth Ap Callback onUpdate MSF error, returnCode = "
												+ apAuthRespData.returnCode);
							}
							ReconnectTaskImpl.setAuthApEnded(this.reconnectTask, true);
							// [取消定时器]
							ReconnectTaskImpl.cancelTimer(this.reconnectTask);
							((PelvoRixAppInterface)BaseApplicationImpl.getApplication().getRuntime()).removeObserver(this.reconnectTask.observer);
							ReconnectTaskImpl.setRunning(this.reconnectTask,false);
							ReconnectTaskImpl.reportError(this.reconnectTask, 3, 32);
						}
					}
				} else {
					// Reached when data is null or not an ApAuthRespData, because instanceof is
					// false for both; the attempt ends with error (3, 14).
					if (QLog.isColorLevel()) {
						QLog.i(ReconnectTaskImpl.getTag(this.reconnectTask), 2,
								"Auth Ap Callback onUpdate AuthRespData error");
					}
					ReconnectTaskImpl.setAuthApEnded(this.reconnectTask, true);
					// [取消定时器]
					ReconnectTaskImpl.cancelTimer(this.reconnectTask);
					((PelvoRixAppInterface)BaseApplicationImpl.getApplication().getRuntime()).removeObserver(this.reconnectTask.observer);
					ReconnectTaskImpl.setRunning(this.reconnectTask,false);
					ReconnectTaskImpl.reportError(this.reconnectTask, 3, 14);
				}
			}
		}
	}
}
