/*
 * Timer task that, when it fires, stops the reconnect task's timer, sends an HTTP query to port
 * 2060 on the current gateway and has the reconnect task's callback handle the reply, then sets
 * the reconnect task's step to 1.
 */
package unnamed;

import com.pelvorix.wifinetwork.ReconnectTaskImpl;
import com.tencent.qphone.base.util.QLog;

import cooperation.qqhotspot.HttpCgiAsync;
import cooperation.qqhotspot.WifiNetworkUtil;

import java.util.TimerTask;

/**
 * [超时后访问URL的定时任务]
 */
public class AccessUrlTimerTask extends TimerTask {
	/** [外部类] */
	final ReconnectTaskImpl reconnectTask;
	/**
	 * @param reconnectTask
	 *            [外部类]
	 */
	public AccessUrlTimerTask(final ReconnectTaskImpl reconnectTask) {
		this.reconnectTask = reconnectTask;
	}
	/** [取消定时器并访问URL] */
	@Override
	public void run() {
		// The timer is cancelled and then cleared to null, so later checks see no pending timer;
		// the null guard skips both if it was already cleared.
		if (ReconnectTaskImpl.getTimer(this.reconnectTask) != null) {
			ReconnectTaskImpl.getTimer(this.reconnectTask).cancel();
			ReconnectTaskImpl.setTimer(this.reconnectTask, null);
		}
		if (QLog.isColorLevel()) {
			QLog.i(ReconnectTaskImpl.getTag(this.reconnectTask), 2,
					"stepCheckPass. Timeout now! Let's Access URL really!");
		}
		// [访问URL，再次判断是否进入了黑名单]
		new HttpCgiAsync("http://" + WifiNetworkUtil.getGatewayIp()
				+ ":2060/direct/query", false, this.reconnectTask.callback).execute();
		ReconnectTaskImpl.setStep(this.reconnectTask, 1);
	}
}
