/*
 * Checks for the host that the pass of an AP the device is on still holds: 1 queries the
 * gateway's pass after a short delay (AccessUrlTimerTask, CheckPassCallback), 2 probes the
 * portal's black list (BlackListCallback), 3 authenticates the AP over the message channel for
 * from type 0 (ReconnectAuthApObserver, MsfCheckTimerTask), then opens the login; from type 1
 * goes from the probe straight to the login. The callback gets one result: the failed step and its
 * error code, or step 4 with code 0.
 */
package com.pelvorix.wifinetwork;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import com.pelvorix.base.PelvoRixAppInterface;
import com.pelvorix.protocol.PelvoRixHandler;
import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.qphone.base.util.QLog;

import cooperation.qqhotspot.HttpCgiAsync;
import cooperation.qqhotspot.QQHotSpotHelper;

import java.util.Timer;

import unnamed.AccessUrlTimerTask;
import unnamed.ReconnectAuthApObserver;
import unnamed.BlackListCallback;
import unnamed.CheckPassCallback;
import unnamed.MsfCheckTimerTask;

public class ReconnectTaskImpl implements ConnectMgr.Task {
	private static final long ACCESS_URL_DELAY = 1000;
	private static final int MSF_CHECK_TIMEOUT_SEC = 35;

	private final String tag = getClass().getSimpleName();
	private final QQHotSpotHelper.APInfo apInfo;
	private final int fromType;
	private ConnectMgr.TaskCallback taskCallback;
	private final Bundle bundle = new Bundle();
	private boolean started;
	/** Set once the result has been reported; nothing is reported after it. */
	private boolean ended;
	private int step;
	private String redirectLocation;
	private boolean authApEnded;
	/** True while the auth observer is registered. */
	private boolean running;
	private boolean needWaitMsf;
	private boolean lastTry;
	private Timer timer;

	public final HttpCgiAsync.Callback callback = new CheckPassCallback(this);
	public final ReconnectAuthApObserver observer = new ReconnectAuthApObserver(this);
	private final HttpCgiAsync.Callback blackListCallback = new BlackListCallback(this);

	// Accessors used by the step helpers in the unnamed package
	public static String getTag(ReconnectTaskImpl task) {
		return task.tag;
	}

	public static Timer getTimer(ReconnectTaskImpl task) {
		return task.timer;
	}

	public static void setTimer(ReconnectTaskImpl task, Timer timer) {
		task.timer = timer;
	}

	public static void cancelTimer(ReconnectTaskImpl task) {
		if (task.timer != null) {
			task.timer.cancel();
			task.timer = null;
		}
	}

	public static int getCurrentStep(ReconnectTaskImpl task) {
		return task.step;
	}

	public static void setStep(ReconnectTaskImpl task, int step) {
		task.step = step;
	}

	public static void runNextStep(ReconnectTaskImpl task) {
		task.runStep(task.step + 1);
	}

	public static void setNextStep(ReconnectTaskImpl task, int step) {
		task.runStep(step);
	}

	public static void onStepFailed(ReconnectTaskImpl task, int step, int errorCode) {
		task.finish(step, errorCode);
	}

	public static void reportError(ReconnectTaskImpl task, int step, int errorCode) {
		task.finish(step, errorCode);
	}

	public static int getFromType(ReconnectTaskImpl task) {
		return task.fromType;
	}

	public static String getRedirectLocation(ReconnectTaskImpl task) {
		return task.redirectLocation;
	}

	public static void setRedirectLocation(ReconnectTaskImpl task, String location) {
		task.redirectLocation = location;
	}

	public static boolean isAuthApEnded(ReconnectTaskImpl task) {
		return task.authApEnded;
	}

	public static void setAuthApEnded(ReconnectTaskImpl task, boolean ended) {
		task.authApEnded = ended;
	}

	public static void setRunning(ReconnectTaskImpl task, boolean running) {
		task.running = running;
	}

	public static boolean isNeedWaitMsf(ReconnectTaskImpl task) {
		return task.needWaitMsf;
	}

	public static boolean isLastTry(ReconnectTaskImpl task) {
		return task.lastTry;
	}

	public static void setLastTry(ReconnectTaskImpl task, boolean lastTry) {
		task.lastTry = lastTry;
	}

	/**
	 * Sends the auth request for the AP.
	 */
	public static void startMsfConnect(ReconnectTaskImpl task) {
		PelvoRixAppInterface appInterface = (PelvoRixAppInterface) BaseApplicationImpl.getApplication().getRuntime();
		String bssid = ((WifiManager) appInterface.getApplication().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getBSSID();
		((PelvoRixHandler) appInterface.getBusinessHandler(PelvoRixAppInterface.HANDLER_INDEX_PROTOCOL)).requestAuth(task.apInfo,
				task.apInfo.WiFiID, task.apInfo.SSID, bssid, task.redirectLocation, 1);
	}

	/**
	 * Starts the check timer that watches the auth reply.
	 */
	public static void startStep(ReconnectTaskImpl task, int timeoutSec) {
		task.timer = new Timer();
		task.timer.schedule(new MsfCheckTimerTask(task), timeoutSec * 1000L);
	}

	public static Bundle getBundle(ReconnectTaskImpl task) {
		return task.bundle;
	}

	/**
	 * The login is the portal's login location from the black-list probe; only a 302 passes.
	 */
	public static void openLoginUrl(final ReconnectTaskImpl task) {
		if (QLog.isColorLevel())
			QLog.i(task.tag, 2, "openLoginUrl " + task.redirectLocation);
		new HttpCgiAsync(task.redirectLocation, false, new HttpCgiAsync.Callback() {
			@Override
			public void onResult(Bundle result) {
				int responseCode = result.getInt("response_code");
				if (QLog.isColorLevel())
					QLog.i(task.tag, 2, "Login Callback onResult responseCode = " + responseCode);
				task.finish(4, responseCode == 302 ? 0 : 21);
			}
		}).execute();
	}

	public ReconnectTaskImpl(QQHotSpotHelper.APInfo apInfo, int fromType) {
		this.apInfo = apInfo;
		this.fromType = fromType;
	}

	public QQHotSpotHelper.APInfo getApInfo() {
		return this.apInfo;
	}

	@Override
	public boolean isStarted() {
		return this.started;
	}

	@Override
	public Bundle getExtras() {
		return this.bundle;
	}

	@Override
	public void setCallback(ConnectMgr.TaskCallback callback) {
		this.taskCallback = callback;
	}

	@Override
	public void removeCallback(ConnectMgr.TaskCallback callback) {
		if (this.taskCallback == callback)
			this.taskCallback = null;
	}

	@Override
	public synchronized void start(Bundle bundle) {
		if (QLog.isColorLevel())
			QLog.i(this.tag, 2, "start SSID = " + this.apInfo.SSID + ", FromType = " + this.fromType);
		this.started = true;
		this.timer = new Timer();
		this.timer.schedule(new AccessUrlTimerTask(this), ACCESS_URL_DELAY);
	}

	/**
	 * Sent by ConnectMgr when the message channel opens over Wi-Fi: an auth step that waits for it
	 * sends its request now.
	 */
	public synchronized void onConnOpenedViaWifi() {
		if (this.ended || this.step != 3 || !this.needWaitMsf || this.authApEnded)
			return;
		if (QLog.isColorLevel())
			QLog.i(this.tag, 2, "onConnOpenedViaWifi send auth request");
		cancelTimer(this);
		startMsfConnect(this);
		startStep(this, MSF_CHECK_TIMEOUT_SEC);
	}

	private synchronized void runStep(int step) {
		if (this.ended)
			return;
		if (QLog.isColorLevel())
			QLog.i(this.tag, 2, "runStep " + step);
		this.step = step;
		if (step == 2) {
			new HttpCgiAsync("http://10.1.0.7/redirect", false, this.blackListCallback).execute();
		} else if (step == 3) {
			// While the message channel is not ready over Wi-Fi, the request waits for
			// onConnOpenedViaWifi or the check timer's last try.
			PelvoRixAppInterface appInterface = (PelvoRixAppInterface) BaseApplicationImpl.getApplication().getRuntime();
			appInterface.addObserver(this.observer);
			this.running = true;
			this.needWaitMsf = !appInterface.isNetworkReady();
			if (!this.needWaitMsf)
				startMsfConnect(this);
			startStep(this, MSF_CHECK_TIMEOUT_SEC);
		}
	}

	private synchronized void finish(int step, int errorCode) {
		if (this.ended)
			return;
		this.ended = true;
		if (QLog.isColorLevel())
			QLog.i(this.tag, 2, "finish step = " + step + ", errorCode = " + errorCode);
		cancelTimer(this);
		if (this.running) {
			((PelvoRixAppInterface) BaseApplicationImpl.getApplication().getRuntime()).removeObserver(this.observer);
			this.running = false;
		}
		if (this.taskCallback != null)
			this.taskCallback.onTaskResult(this, step, errorCode);
	}
}
