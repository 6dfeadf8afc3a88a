/*
 * Connects to one shop AP in five steps, each ended by its helper: 1 joins the AP's Wi-Fi
 * (WifiConnectCallback), 2 probes the portal's black list after a short delay
 * (AccessBlackListTimeoutTask, AccessBlackListCallback), 3 asks the portal for a temporary pass
 * (TemporaryPassCallback), 4 authenticates the AP over the message channel (AuthApObserver,
 * MsfCheckTask) and 5 passes through the login URL (PassCallback). The callback gets the state
 * changes (1 started, 2 Wi-Fi joined) and one result: the failed step and its error code, or step
 * 6 with code 0. ConnectTimeoutTask bounds the whole attempt. stop leaves the joined network and
 * reports through onStoppableStateChanged instead of a result.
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
import cooperation.qqhotspot.WifiNetworkUtil;

import java.util.Timer;

import unnamed.AccessBlackListCallback;
import unnamed.AccessBlackListTimeoutTask;
import unnamed.AuthApObserver;
import unnamed.ConnectTimeoutTask;
import unnamed.MsfCheckTask;
import unnamed.PassCallback;
import unnamed.TemporaryPassCallback;
import unnamed.WifiConnectCallback;

public class ConnectTaskImpl implements ConnectMgr.StoppableTask {
	private static final long CONNECT_TIMEOUT = 120 * 1000;
	private static final long ACCESS_BLACK_LIST_DELAY = 1000;
	private static final int MSF_CHECK_TIMEOUT_SEC = 35;

	private final String tag = getClass().getSimpleName();
	private final QQHotSpotHelper.APInfo apInfo;
	private ConnectMgr.TaskCallback callback;
	private final Bundle resultBundle = new Bundle();
	private boolean started;
	private boolean stopping;
	/** Set once the result or the stop has been reported; nothing is reported after it. */
	private boolean ended;
	private int currentStep;
	private String redirectLocation;
	private String apLoginUrl;
	private boolean wifiCallbackCalled;
	private boolean unsafeAp;
	private boolean authApEnded;
	private boolean authObserverRegistered;
	private boolean needWaitMsfConnect;
	private boolean lastTry;
	private Timer connectTimer;
	private Timer accessBlackListTimer;
	private Timer msfCheckTimer;

	public final WifiNetworkMgr wifiNetworkMgr = WifiNetworkMgr.getInstance();
	public final WifiNetworkMgr.Callback wifiCallback = new WifiConnectCallback(this);
	public final HttpCgiAsync.Callback accessBlackListCallback = new AccessBlackListCallback(this);
	public final AuthApObserver authApObserver = new AuthApObserver(this);

	// Accessors used by the step helpers in the unnamed package
	public static String getTag(ConnectTaskImpl task) {
		return task.tag;
	}

	public static void runNextStep(ConnectTaskImpl task) {
		task.nextStep();
	}

	public static void onStepFailed(ConnectTaskImpl task, int step, int errorCode) {
		task.finish(step, errorCode);
	}

	public static Timer getAccessBlackListTimer(ConnectTaskImpl task) {
		return task.accessBlackListTimer;
	}

	public static void setAccessBlackListTimer(ConnectTaskImpl task, Timer timer) {
		task.accessBlackListTimer = timer;
	}

	public static int getCurrentStep(ConnectTaskImpl task) {
		return task.currentStep;
	}

	public static void setCurrentStep(ConnectTaskImpl task, int step) {
		task.currentStep = step;
	}

	public static String getRedirectLocation(ConnectTaskImpl task) {
		return task.redirectLocation;
	}

	public static void setRedirectLocation(ConnectTaskImpl task, String location) {
		task.redirectLocation = location;
	}

	public static void handleConnectTimeout(ConnectTaskImpl task) {
		if (QLog.isColorLevel())
			QLog.e(task.tag, 2, "connect timeout, mCurrentStep = " + task.currentStep);
		task.wifiNetworkMgr.removeCallback(task.wifiCallback);
	}

	public static void finishConnect(ConnectTaskImpl task, int errorCode) {
		task.finish(task.currentStep, errorCode);
	}

	public static boolean isWifiCallbackCalled(ConnectTaskImpl task) {
		return task.wifiCallbackCalled;
	}

	public static void setWifiCallbackCalled(ConnectTaskImpl task, boolean called) {
		task.wifiCallbackCalled = called;
	}

	public static boolean isUnsafeAp(ConnectTaskImpl task) {
		return task.unsafeAp;
	}

	public static void setUnsafeAp(ConnectTaskImpl task, boolean unsafe) {
		task.unsafeAp = unsafe;
	}

	public static void finishDisconnect(ConnectTaskImpl task, int step, int result) {
		task.onStopped(step, result);
	}

	public static boolean isAuthApEnded(ConnectTaskImpl task) {
		return task.authApEnded;
	}

	public static void setAuthApEnded(ConnectTaskImpl task, boolean ended) {
		task.authApEnded = ended;
	}

	public static void setAuthObserverRegistered(ConnectTaskImpl task, boolean registered) {
		task.authObserverRegistered = registered;
	}

	public static boolean isNeedWaitMsfConnect(ConnectTaskImpl task) {
		return task.needWaitMsfConnect;
	}

	public static boolean isLastTry(ConnectTaskImpl task) {
		return task.lastTry;
	}

	public static void setLastTry(ConnectTaskImpl task, boolean lastTry) {
		task.lastTry = lastTry;
	}

	public static void sendAuthApRequest(ConnectTaskImpl task) {
		task.sendAuthApRequest();
	}

	public static void startMsfCheckTimer(ConnectTaskImpl task, int timeoutSec) {
		task.msfCheckTimer = new Timer();
		task.msfCheckTimer.schedule(new MsfCheckTask(task), timeoutSec * 1000L);
	}

	public static void cancelMsfCheckTimer(ConnectTaskImpl task) {
		if (task.msfCheckTimer != null) {
			task.msfCheckTimer.cancel();
			task.msfCheckTimer = null;
		}
	}

	public static Bundle getResultBundle(ConnectTaskImpl task) {
		return task.resultBundle;
	}

	public static void setApLoginUrl(ConnectTaskImpl task, String url) {
		task.apLoginUrl = url;
	}

	public ConnectTaskImpl(QQHotSpotHelper.APInfo apInfo) {
		this.apInfo = apInfo;
	}

	@Override
	public boolean isStarted() {
		return this.started;
	}

	@Override
	public boolean isStopping() {
		return this.stopping;
	}

	@Override
	public Bundle getExtras() {
		return this.resultBundle;
	}

	@Override
	public void setCallback(ConnectMgr.TaskCallback callback) {
		this.callback = callback;
	}

	@Override
	public void removeCallback(ConnectMgr.TaskCallback callback) {
		if (this.callback == callback)
			this.callback = null;
	}

	/**
	 * Step 1: joins the AP's open network through WifiNetworkMgr.
	 */
	@Override
	public synchronized void start(Bundle bundle) {
		if (QLog.isColorLevel())
			QLog.i(this.tag, 2, "start SSID = " + this.apInfo.SSID);
		this.started = true;
		this.currentStep = 1;
		this.connectTimer = new Timer();
		this.connectTimer.schedule(new ConnectTimeoutTask(this), CONNECT_TIMEOUT);
		if (this.callback != null)
			this.callback.onTaskStateChanged(this, 1);
		this.wifiNetworkMgr.addCallback(this.wifiCallback);
		this.wifiNetworkMgr.connect(this.apInfo.SSID, null);
	}

	/**
	 * Stops a running attempt: what runs is cancelled and the network is left; the stop is
	 * reported once the Wi-Fi manager answers.
	 */
	@Override
	public synchronized void stop(Bundle bundle) {
		if (this.stopping || this.ended)
			return;
		if (QLog.isColorLevel())
			QLog.i(this.tag, 2, "stop mCurrentStep = " + this.currentStep);
		this.stopping = true;
		cancelAll();
		disconnectWifi();
	}

	/**
	 * Leaves the AP's network; the answer comes to wifiCallback's disconnect events.
	 */
	public void disconnectWifi() {
		this.wifiNetworkMgr.removeCallback(this.wifiCallback);
		this.wifiNetworkMgr.addCallback(this.wifiCallback);
		this.wifiNetworkMgr.disconnect();
	}

	/**
	 * Sent by ConnectMgr when the message channel opens over Wi-Fi: an auth step that waits for it
	 * sends its request now.
	 */
	public synchronized void onConnOpenedViaWifi() {
		if (this.ended || this.stopping || this.currentStep != 4 || !this.needWaitMsfConnect || this.authApEnded)
			return;
		if (QLog.isColorLevel())
			QLog.i(this.tag, 2, "onConnOpenedViaWifi send auth request");
		cancelMsfCheckTimer(this);
		sendAuthApRequest();
		startMsfCheckTimer(this, MSF_CHECK_TIMEOUT_SEC);
	}

	private synchronized void nextStep() {
		if (this.ended || this.stopping)
			return;
		if (QLog.isColorLevel())
			QLog.i(this.tag, 2, "nextStep mCurrentStep = " + this.currentStep);
		switch (this.currentStep) {
		case 1:
			// The black-list probe goes out after a short delay, once the new link has settled;
			// the timer task moves the step on.
			if (this.callback != null)
				this.callback.onTaskStateChanged(this, 2);
			this.accessBlackListTimer = new Timer();
			this.accessBlackListTimer.schedule(new AccessBlackListTimeoutTask(this), ACCESS_BLACK_LIST_DELAY);
			break;
		case 2:
			this.currentStep = 3;
			new HttpCgiAsync("http://" + WifiNetworkUtil.getGatewayIp() + ":2060/direct/temppass", false,
					new TemporaryPassCallback(this)).execute();
			break;
		case 3:
			stepAuthAp();
			break;
		case 4:
			this.currentStep = 5;
			new HttpCgiAsync(this.apLoginUrl, false, new PassCallback(this)).execute();
			break;
		default:
			finish(6, 0);
			break;
		}
	}

	/**
	 * Step 4: while the message channel is not ready over Wi-Fi, the request waits for
	 * onConnOpenedViaWifi or the check timer's last try.
	 */
	private void stepAuthAp() {
		this.currentStep = 4;
		PelvoRixAppInterface appInterface = (PelvoRixAppInterface) BaseApplicationImpl.getApplication().getRuntime();
		appInterface.addObserver(this.authApObserver);
		this.authObserverRegistered = true;
		this.needWaitMsfConnect = !appInterface.isNetworkReady();
		if (QLog.isColorLevel())
			QLog.i(this.tag, 2, "stepAuthAp mIsNeedWaitMSFConnect = " + this.needWaitMsfConnect);
		if (!this.needWaitMsfConnect)
			sendAuthApRequest();
		startMsfCheckTimer(this, MSF_CHECK_TIMEOUT_SEC);
	}

	private void sendAuthApRequest() {
		PelvoRixAppInterface appInterface = (PelvoRixAppInterface) BaseApplicationImpl.getApplication().getRuntime();
		String bssid = ((WifiManager) appInterface.getApplication().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getBSSID();
		((PelvoRixHandler) appInterface.getBusinessHandler(PelvoRixAppInterface.HANDLER_INDEX_PROTOCOL)).requestAuth(this.apInfo,
				this.apInfo.WiFiID, this.apInfo.SSID, bssid, this.redirectLocation, 0);
	}

	private void cancelAll() {
		if (this.connectTimer != null) {
			this.connectTimer.cancel();
			this.connectTimer = null;
		}
		if (this.accessBlackListTimer != null) {
			this.accessBlackListTimer.cancel();
			this.accessBlackListTimer = null;
		}
		cancelMsfCheckTimer(this);
		if (this.authObserverRegistered) {
			((PelvoRixAppInterface) BaseApplicationImpl.getApplication().getRuntime()).removeObserver(this.authApObserver);
			this.authObserverRegistered = false;
		}
	}

	private synchronized void finish(int step, int errorCode) {
		if (this.ended || this.stopping)
			return;
		this.ended = true;
		if (QLog.isColorLevel())
			QLog.i(this.tag, 2, "finish step = " + step + ", errorCode = " + errorCode);
		cancelAll();
		this.wifiNetworkMgr.removeCallback(this.wifiCallback);
		if (this.callback != null)
			this.callback.onTaskResult(this, step, errorCode);
	}

	/**
	 * result is 1 when the network was left and 2 when leaving it failed.
	 */
	private synchronized void onStopped(int step, int result) {
		if (this.ended || !this.stopping)
			return;
		this.ended = true;
		if (QLog.isColorLevel())
			QLog.i(this.tag, 2, "stopped step = " + step + ", result = " + result);
		if (this.callback instanceof ConnectMgr.StoppableTaskCallback)
			((ConnectMgr.StoppableTaskCallback) this.callback).onStoppableStateChanged(this, step, result);
	}
}
