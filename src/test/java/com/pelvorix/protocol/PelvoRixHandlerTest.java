/*
 * Checks how auth replies travel from the protocol handler to observers, and how a connect task's
 * auth observer turns them into results. Replies are fed to the handler with a chosen result code
 * and body. The last test maps each kind of reply to the code the task reports.
 */
package com.pelvorix.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.pelvorix.HostTest;
import com.pelvorix.base.PelvoRixAppInterface;
import com.pelvorix.protocol.pbsrc.ApAuthRespData;
import com.pelvorix.protocol.pbsrc.apauth;
import com.pelvorix.wifinetwork.ConnectMgr;
import com.pelvorix.wifinetwork.ConnectTaskImpl;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;

import java.util.Arrays;

import org.junit.Test;

public class PelvoRixHandlerTest extends HostTest {
	private ApAuthRespData data;
	private boolean success;

	/**
	 * The request's extra data carries the AP, and the failure test finds that AP again in the
	 * observer's data.
	 */
	private void reply(int resultCode, byte[] body) {
		PelvoRixHandler handler = (PelvoRixHandler) host.runtime.getBusinessHandler(PelvoRixAppInterface.HANDLER_INDEX_PROTOCOL);
		ToServiceMsg request = handler.newServiceMsg("IxriViaTcpSvc.AuthReq");
		request.extraData.putSerializable("APINFO", ap);
		handler.onReceive(request, new FromServiceMsg("IxriViaTcpSvc.AuthReq", resultCode, null), body);
		host.settle(100);
	}

	/** A task at its auth step; its result goes to code as step * 100 + error code. */
	private ConnectTaskImpl authStep(final int[] code) {
		ConnectTaskImpl task = new ConnectTaskImpl(ap);
		task.setCallback(new ConnectMgr.TaskCallback() {
			@Override
			public void onTaskStateChanged(ConnectMgr.Task t, int state) {
			}

			@Override
			public void onTaskResult(ConnectMgr.Task t, int step, int errorCode) {
				code[0] = step * 100 + errorCode;
			}
		});
		// Forcing the step to 4 skips the earlier steps, so every failure the observer reports
		// reads as 4xx.
		ConnectTaskImpl.setCurrentStep(task, 4);
		return task;
	}

	@Test
	public void anAuthReplyReachesTheAuthObserverWithItsUrls() {
		int[] code = { 0 };
		ConnectTaskImpl task = authStep(code);
		host.runtime.addObserver(task.authApObserver);
		apauth.AuthResp resp = new apauth.AuthResp();
		resp.retcode.set(0);
		resp.aploginurl.set("http://10.1.0.7/wifidog/login?token=L");
		resp.aplogouturl.set("http://10.1.0.7/logout");
		resp.storeadurl.set("S");
		reply(1000, resp.toByteArray());
		// The result arrives on another thread, so this waits up to 50 settles of 100 ms.
		for (int i = 0; i < 50 && code[0] == 0; i++)
			host.settle(100);
		// 600 is step 6 with error 0. The store ad URL from the reply lands in the task's extras,
		// and the login URL is the only portal request made.
		assertEquals(600, code[0]);
		assertEquals("S", task.getExtras().getString("apStoreAdUrl"));
		assertEquals(Arrays.asList("/wifidog/login"), host.portal.requests);
	}

	@Test
	public void aReplyWithoutRetcodeOrWithAFailedResultFails() {
		PelvoRixObserver observer = new PelvoRixObserver() {
			@Override
			protected void onFailure(boolean isSuccess, Object object) {
				success = isSuccess;
				data = (ApAuthRespData) object;
			}
		};
		host.runtime.addObserver(observer);
		// An empty body has no retcode, so the failure carries returnCode -1 and the request's AP;
		// result code 1002 with no body is passed on as the return code.
		reply(1000, new byte[0]);
		assertFalse(success);
		assertEquals(ap, data.apInfo);
		assertEquals(-1, data.returnCode);
		reply(1002, null);
		assertFalse(success);
		assertEquals(1002, data.returnCode);
	}

	private int authFailure(boolean isSuccess, Object reply) {
		int[] code = { 0 };
		authStep(code).authApObserver.onUpdate(1, isSuccess, reply);
		return code[0];
	}

	private ApAuthRespData resp(int returnCode, String loginUrl) {
		ApAuthRespData resp = new ApAuthRespData();
		resp.returnCode = returnCode;
		resp.apLoginUrl = loginUrl;
		return resp;
	}

	@Test
	public void theAuthObserverTurnsRepliesIntoStepFourCodes() {
		// Each code is 4 * 100 plus the error code. No reply gives 14 and an empty login URL gives
		// 16. Retcode 52 gives 17 and retcode 7 gives 31. Return code 1002 gives 15 and 1001 gives
		// 32.
		assertEquals(414, authFailure(false, null));
		assertEquals(416, authFailure(true, resp(0, "")));
		assertEquals(417, authFailure(true, resp(52, "L")));
		assertEquals(431, authFailure(true, resp(7, "L")));
		assertEquals(415, authFailure(false, resp(1002, null)));
		assertEquals(432, authFailure(false, resp(1001, null)));
	}
}
