/*
 * Timer task that decides what happens when the auth AP reply has not arrived in time. Under the
 * reconnect task's lock it cancels the timer and returns if the attempt has already ended.
 * Otherwise it either makes one more try or ends the attempt with error (3, 33). A retry is made
 * only when MSF waiting is needed and the last try has not been used yet.
 */
package unnamed;

import com.pelvorix.wifinetwork.ReconnectTaskImpl;
import com.tencent.qphone.base.util.QLog;

import java.util.TimerTask;

/**
 * [MSF检查定时任务]
 */
public class MsfCheckTimerTask extends TimerTask {
	/** [外部类] */
	final ReconnectTaskImpl reconnectTask;
	/**
	 * @param reconnectTask
	 *            [外部类]
	 */
	public MsfCheckTimerTask(final ReconnectTaskImpl reconnectTask) {
		this.reconnectTask = reconnectTask;
	}
	/** [检查认证AP是否已回调] */
	@Override
	public void run() {
		// Uses the same lock as ReconnectAuthApObserver, so the timeout and the auth reply cannot
		// both finish the attempt.
		synchronized (this.reconnectTask) {
			// The timer is cancelled before any branch runs, including the early return for an
			// attempt that has already ended.
			ReconnectTaskImpl.cancelTimer(this.reconnectTask);
			if (ReconnectTaskImpl.isAuthApEnded(this.reconnectTask)) {
				if (QLog.isColorLevel()) {
					QLog.i(ReconnectTaskImpl.getTag(this.reconnectTask), 2,
							"MSF check timer mAuthApEnded = true, return");
				}
			} else {
				if (QLog.isColorLevel()) {
					QLog.i(ReconnectTaskImpl.getTag(this.reconnectTask), 2,
							"MSF check timer mCurrentStep = "
									+ ReconnectTaskImpl.getCurrentStep(this.reconnectTask) 
									+ " , mIsNeedWaitMSFConnect = "
									+ ReconnectTaskImpl.isNeedWaitMsf(this.reconnectTask)
									+ " , mIsLastTry = " + ReconnectTaskImpl.isLastTry(this.reconnectTask));
				}
				if (ReconnectTaskImpl.isNeedWaitMsf(this.reconnectTask)) {
					// The last-try flag allows exactly one retry. On the first timeout the flag is
					// false, so it is set and the MSF connect is restarted at step 35. On the next
					// timeout the flag is true, so the attempt ends.
					if (!ReconnectTaskImpl.isLastTry(this.reconnectTask)) {
						if (QLog.isColorLevel()) {
							QLog.i(ReconnectTaskImpl.getTag(this.reconnectTask), 2,
									"MSF check timer  mCurrentStep start last try");
						}
						ReconnectTaskImpl.setLastTry(this.reconnectTask, true);
						// [重试一次连接]
						ReconnectTaskImpl.startMsfConnect(this.reconnectTask);
						ReconnectTaskImpl.startStep(this.reconnectTask, 35);
					} else {
						if (QLog.isColorLevel()) {
							QLog.e(ReconnectTaskImpl.getTag(this.reconnectTask), 2,
									"Auth AP not callback");
						}
						// The ended flag is set before the error is reported, so a late auth reply
						// returns early in ReconnectAuthApObserver.
						ReconnectTaskImpl.setAuthApEnded(this.reconnectTask,true);
						ReconnectTaskImpl.reportError(this.reconnectTask, 3, 33);
					}
				} else {
					if (QLog.isColorLevel()) {
						QLog.e(ReconnectTaskImpl.getTag(this.reconnectTask), 2,
								"Auth AP not callback");
					}
					// When no MSF waiting is needed there is no retry: the first timeout ends the
					// attempt with the same error (3, 33).
					ReconnectTaskImpl.setAuthApEnded(this.reconnectTask,true);
					ReconnectTaskImpl.reportError(this.reconnectTask, 3, 33);
				}
			}
		}
	}
}
