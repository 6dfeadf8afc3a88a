/*
 * Disconnects from one shop AP in two steps, each ended by its helper through finishTask: 1 closes
 * the pass on the AP's portal (ClosePassCallback), 2 leaves its Wi-Fi through WifiNetworkMgr
 * (DisconnectCallback). The callback gets one result: the failed step and its error code, or step
 * 3 with code 0.
 */
package com.pelvorix.wifinetwork;

import android.os.Bundle;

import com.tencent.qphone.base.util.QLog;

import cooperation.qqhotspot.HttpCgiAsync;
import cooperation.qqhotspot.QQHotSpotHelper;
import cooperation.qqhotspot.WifiNetworkUtil;

import unnamed.ClosePassCallback;
import unnamed.DisconnectCallback;

public class DisconnectTaskImpl implements ConnectMgr.Task {
	private final String tag = getClass().getSimpleName();
	private final QQHotSpotHelper.APInfo apInfo;
	private ConnectMgr.TaskCallback callback;
	private final Bundle extras = new Bundle();
	private final WifiNetworkMgr wifiNetworkMgr = WifiNetworkMgr.getInstance();
	private final WifiNetworkMgr.Callback disconnectCallback = new DisconnectCallback(this);
	private boolean started;
	private boolean ended;
	private int currentStep;

	// Accessors used by the step helpers in the unnamed package
	public static String getTag(DisconnectTaskImpl task) {
		return task.tag;
	}

	public static int getCurrentStep(DisconnectTaskImpl task) {
		return task.currentStep;
	}

	public static void finishTask(DisconnectTaskImpl task) {
		task.endStep();
	}

	public static void onStepFailed(DisconnectTaskImpl task, int step, int errorCode) {
		task.finish(step, errorCode);
	}

	public DisconnectTaskImpl(QQHotSpotHelper.APInfo apInfo) {
		this.apInfo = apInfo;
	}

	@Override
	public boolean isStarted() {
		return this.started;
	}

	@Override
	public Bundle getExtras() {
		return this.extras;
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

	@Override
	public synchronized void start(Bundle bundle) {
		if (QLog.isColorLevel())
			QLog.i(this.tag, 2, "start SSID = " + this.apInfo.SSID);
		this.started = true;
		this.currentStep = 1;
		new HttpCgiAsync("http://" + WifiNetworkUtil.getGatewayIp() + ":2060/direct/closepass", false,
				new ClosePassCallback(this)).execute();
	}

	private synchronized void endStep() {
		if (this.ended)
			return;
		if (this.currentStep == 1) {
			this.currentStep = 2;
			this.wifiNetworkMgr.addCallback(this.disconnectCallback);
			this.wifiNetworkMgr.disconnect();
		} else {
			finish(3, 0);
		}
	}

	private synchronized void finish(int step, int errorCode) {
		if (this.ended)
			return;
		this.ended = true;
		if (QLog.isColorLevel())
			QLog.i(this.tag, 2, "finish step = " + step + ", errorCode = " + errorCode);
		this.wifiNetworkMgr.removeCallback(this.disconnectCallback);
		if (this.callback != null)
			this.callback.onTaskResult(this, step, errorCode);
	}
}
