/*
 * Checks how ConnectMgr queues tasks. Repeat requests for the same AP join the running task. A
 * request for another AP stops the running task and waits behind it. A connect also waits for a
 * running disconnect. The callback records each AP's SSID and status as they are reported, and the
 * task list ends empty.
 */
package com.pelvorix.wifinetwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelvorix.HostTest;

import cooperation.qqhotspot.QQHotSpotHelper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

import stubs.PluginHost;
import unnamed.ConnectTaskEntry;

public class ConnectMgrTest extends HostTest {
	private final List<String> seen = new CopyOnWriteArrayList<String>();
	private final ConnectMgr.Callback callback = new ConnectMgr.Callback() {
		@Override
		public void onConnectStateChanged(QQHotSpotHelper.AP ap) {
			seen.add(ap.Apinfo.SSID + " " + ap.ApConnInfo.ConnStatus);
		}

		@Override
		public void onDisconnectStateChanged(QQHotSpotHelper.AP ap) {
			seen.add(ap.Apinfo.SSID + " " + ap.ApConnInfo.ConnStatus);
		}
	};

	@Test
	public void aNewRequestJoinsStopsOrWaitsForTheTasksInTheList() {
		ConnectMgr mgr = ConnectMgr.getInstance();
		List<ConnectTaskEntry> tasks = ConnectMgr.getTaskList(mgr);
		QQHotSpotHelper.APInfo other = PluginHost.apInfo("OtherWiFi", "Book Shop", "1002", 2);

		mgr.connect(ap, callback);
		// A second connect adds its callback to the same entry, and reconnect adds no entry,
		// leaving one task with two callbacks.
		mgr.connect(ap, callback);
		mgr.reconnect(ap, 0);
		assertEquals(1, tasks.size());
		assertEquals(2, tasks.get(0).callbacks.size());

		// The shop AP's task is told to stop while the other AP's task waits unstarted; the shop
		// AP ends at status 7, then the other runs 0, 1 and 2.
		mgr.connect(other, callback);
		assertTrue(((ConnectMgr.StoppableTask) tasks.get(0).task).isStopping());
		assertFalse(tasks.get(1).task.isStarted());
		host.waitForTasks();
		assertTrue(seen.contains("ShopWiFi 7"));
		assertEquals(Arrays.asList("OtherWiFi 0", "OtherWiFi 1", "OtherWiFi 2"), seen.subList(seen.size() - 3, seen.size()));
		assertTrue(tasks.isEmpty());
	}

	@Test
	public void aConnectWaitsForARunningDisconnect() {
		host.joinWifi("ShopWiFi");
		ConnectMgr mgr = ConnectMgr.getInstance();
		mgr.disconnect(ap, callback);
		mgr.connect(ap, callback);
		assertFalse(((ConnectTaskEntry) ConnectMgr.getTaskList(mgr).get(1)).task.isStarted());
		host.waitForTasks();
		assertEquals(Arrays.asList("ShopWiFi 5", "ShopWiFi 0", "ShopWiFi 1", "ShopWiFi 2"), seen);
	}
}
