/*
 * Checks how the service answers the host's isApConnActive query when the AP's Wi-Fi is joined.
 * Type 0 queries the portal and auth and answers with state 7, while type 1 skips auth. A failed
 * query answers 8 with error 27, and an empty answer gives 8 with error 25.
 */
package com.pelvorix.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvorix.HostTest;
import com.pelvorix.base.PelvoRixAppInterface;

import java.util.Arrays;

import org.junit.Test;

public class PelvoRixServiceTest extends HostTest {

	@Test
	public void theHostsIsApConnActiveIsAnsweredWithTheApsState() {
		host.joinWifi("ShopWiFi");
		host.askConnActive(ap, 0);
		host.waitForTasks();
		assertEquals(Arrays.asList("7/-1"), sent("BusinessHandler_isApConnActive"));
		assertEquals(Arrays.asList("/direct/query", "/redirect", "/wifidog/login"), host.portal.requests);
		assertEquals(1, host.auth.requests.size());
		assertTrue(PelvoRixAppInterface.getReadyToExit(host.runtime).get());
	}

	@Test
	public void fromTypeOneSkipsTheAuthAndARefusedPassFails() {
		host.joinWifi("ShopWiFi");
		host.askConnActive(ap, 1);
		host.waitForTasks();
		assertTrue(host.auth.requests.isEmpty());

		System.setProperty("pelvorix.portal.fail", "query");
		host.askConnActive(ap, 0);
		host.waitForTasks();
		System.setProperty("pelvorix.portal.fail", "empty");
		host.askConnActive(ap, 0);
		host.waitForTasks();
		assertEquals(Arrays.asList("7/-1", "8/27", "8/25"), sent("BusinessHandler_isApConnActive"));
	}
}
