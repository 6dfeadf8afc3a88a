/*
 * Checks the plug-in's app interface. It covers commands queued before the host's interface loads,
 * and a network-ready flag driven by Wi-Fi events, MSF channel events and the host's answer. It
 * also covers an auth step that waits for an open channel, and exit on two broadcasts. The first
 * test creates its own runtime, while the rest use the one the host started. Commands the host
 * receives are read from PluginInterface.received in the order they were sent.
 */
package com.pelvorix.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Process;
import android.text.format.Time;

import com.pelvorix.HostTest;
import com.pelvorix.activity.WiFiConnectActivity;
import com.pelvorix.protocol.PelvoRixHandler;
import com.pelvorix.protocol.PelvoRixMSFCheckServlet;
import com.pelvorix.protocol.PelvoRixManager;
import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.mobileqq.pluginsdk.PluginInterface;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.util.MD5;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

public class PelvoRixAppInterfaceTest extends HostTest {

	private static List<String> commands() {
		List<String> commands = new ArrayList<String>();
		for (Bundle bundle : PluginInterface.received)
			commands.add(bundle.getString("invoke_cmd"));
		return commands;
	}

	@Test
	public void commandsPostedBeforeTheInterfaceLoadsAreSentInOrderOnLoad() throws InterruptedException {
		// The runtime is created by hand so that its commands are posted before the host loads its
		// interface; clearing received keeps only what follows.
		PelvoRixAppInterface runtime = new PelvoRixAppInterface();
		runtime.create((BaseApplicationImpl) RuntimeEnvironment.getApplication(), null);
		PluginInterface.received.clear();
		runtime.getRemoteHandler().backToRoot();
		runtime.getRemoteHandler().getMsfState();
		Bundle query = new Bundle();
		query.putString("invoke_cmd", "BusinessHandler_Get_MSF_STATE");
		// Before the interface loads, a query returns null at once instead of waiting for an
		// answer.
		assertNull(runtime.getRemoteHandler().invokeRemoteCmd(query));
		// the host loads its interface a moment later
		Thread.sleep(200);
		host.settle(500);
		List<String> commands = commands();
		assertTrue(commands.contains("BusinessHandler_makeSureProxyServiceStart"));
		// Only these two names are kept, and the list must match in order, so a lost, repeated or
		// reordered command fails the test.
		commands.retainAll(Arrays.asList("BusinessHandler_Get_MSF_STATE", "BusinessHandler_Back_To_Root"));
		assertEquals(Arrays.asList("BusinessHandler_Get_MSF_STATE", "BusinessHandler_Back_To_Root", "BusinessHandler_Get_MSF_STATE"), commands);
		// Once the interface has loaded, the same query is answered, with result true.
		assertTrue(runtime.getRemoteHandler().invokeRemoteCmd(query).getBoolean("result"));
	}

	/**
	 * Delivers an MSF event to the servlet with result code 1000 and no body.
	 */
	private static void deliver(String cmd) {
		new PelvoRixMSFCheckServlet().onReceive(new Intent(), new FromServiceMsg(cmd, 1000, null));
	}

	@Test
	public void theChannelStateFollowsItsEventsAndTheHostsAnswer() {
		assertTrue(host.runtime.getManager(PelvoRixAppInterface.MANAGER_TYPE_PELVORIX) instanceof PelvoRixManager);
		assertTrue(host.runtime.getBusinessHandler(PelvoRixAppInterface.HANDLER_INDEX_PROTOCOL) instanceof PelvoRixHandler);
		// Readiness follows the Wi-Fi: false at start, true after joining, and false again once
		// the radio disconnects.
		assertFalse(host.runtime.isNetworkReady());
		host.joinWifi("ShopWiFi");
		assertTrue(host.runtime.isNetworkReady());
		((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).disconnect();
		host.settle(300);
		assertFalse(host.runtime.isNetworkReady());
		host.joinWifi("ShopWiFi");
		// Even with the Wi-Fi joined, the host's answer of false to the MSF state query makes the
		// runtime report not ready.
		Bundle answer = new Bundle();
		answer.putString("notify_cmd", "BusinessHandler_Get_MSF_STATE");
		answer.putBoolean("result", false);
		host.service.sendCommand("pelvorix.remotecall", answer);
		assertFalse(host.runtime.isNetworkReady());
	}

	@Test
	public void aChannelOpenedOverWifiWakesTheWaitingAuthStep() {
		WiFiConnectActivity screen = (WiFiConnectActivity) host.open(WiFiConnectActivity.class, ap, 2, 0, -1);
		host.act("tap");
		// Two sent states mean the task has moved past its start before the channel events arrive.
		while (sent("BusinessHandler_Notify_apInfo").size() < 2)
			host.settle(20);
		// With the channel closed, three seconds pass with no auth request. Opening the channel
		// and the first response let the task send exactly one request and finish connected.
		deliver("cmd_connClosed");
		host.settle(3000);
		assertTrue(host.auth.requests.isEmpty());
		deliver("cmd_connOpened");
		deliver("cmd_recvFirstResp");
		host.waitForTasks();
		assertEquals(1, host.auth.requests.size());
		assertEquals(WiFiConnectActivity.getConnectedState(), screen.connState);
	}

	/**
	 * The token is built from the action name, the local time to the minute (Time months start at
	 * 0, hence +1) and the process list. It is hashed as MD5 of MD5(text) followed by text, so it
	 * only matches within the same minute.
	 */
	private static String token(ArrayList<String> processes) {
		Time now = new Time();
		now.setToNow();
		String text = "com.tencent.process.exit" + now.year + (now.month + 1) + now.monthDay + now.hour + now.minute + processes;
		return MD5.toMD5(MD5.toMD5(text) + text);
	}

	private void exitBroadcast(String verify, ArrayList<String> processes) {
		Intent intent = new Intent("com.tencent.process.exit");
		intent.putExtra("verify", verify);
		intent.putStringArrayListExtra("procNameList", processes);
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		// settle lets the receiver run before the caller checks whether the process was killed.
		host.settle(300);
	}

	@Test
	public void theExitBroadcastNeedsTheHostsTokenAndThisProcess() {
		ArrayList<String> thisProcess = new ArrayList<String>(Arrays.asList(Application.getProcessName()));
		ArrayList<String> another = new ArrayList<String>(Arrays.asList("com.example:other"));
		// A wrong token, or a right token for another process, leaves this process alive; only a
		// right token that names this process kills it.
		exitBroadcast("0123456789abcdef", thisProcess);
		exitBroadcast(token(another), another);
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		exitBroadcast(token(thisProcess), thisProcess);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void anAccountChangeExitsAtOnce() {
		// The account-kicked broadcast needs no token and kills the process.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("mqq.intent.action.ACCOUNT_KICKED"));
		host.settle(100);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
