package com.pelvorix.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelvorix.HostTest;
import com.pelvorix.base.PelvoRixAppInterface;
import com.pelvorix.protocol.pbsrc.ApAuthRespData;
import com.pelvorix.protocol.pbsrc.apauth$AuthResp;
import com.pelvorix.wifinetwork.ConnectMgr;
import com.pelvorix.wifinetwork.ConnectTaskImpl;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;

import org.junit.Test;

public class PelvoRixHandlerTest extends HostTest {
	private ApAuthRespData data;
	private boolean success;

	private void reply(int resultCode, byte[] body) {
		PelvoRixHandler handler = (PelvoRixHandler) host.runtime.getBusinessHandler(PelvoRixAppInterface.HANDLER_INDEX_PROTOCOL);
		PelvoRixObserver observer = new PelvoRixObserver() {
			@Override
			protected void onFailure(boolean isSuccess, Object object) {
				success = isSuccess;
				data = (ApAuthRespData) object;
			}
		};
		host.runtime.addObserver(observer);
		ToServiceMsg request = handler.newServiceMsg("IxriViaTcpSvc.AuthReq");
		request.extraData.putSerializable("APINFO", ap);
		handler.onReceive(request, new FromServiceMsg("IxriViaTcpSvc.AuthReq", resultCode, null), body);
		host.settle(100);
		host.runtime.removeObserver(observer);
	}

	@Test
	public void anAuthReplyReachesTheObserversWithItsUrls() {
		apauth$AuthResp resp = new apauth$AuthResp();
		resp.retcode.set(0);
		resp.aploginurl.set("L");
		resp.aplogouturl.set("O");
		resp.storeadurl.set("S");
		reply(1000, resp.toByteArray());
		assertTrue(success);
		assertEquals(ap, data.apInfo);
		assertEquals(0, data.returnCode);
		assertEquals("L", data.apLoginUrl);
		assertEquals("S", data.apStoreAdUrl);

		reply(1000, new byte[0]);
		assertFalse(success);
		assertEquals(-1, data.returnCode);
		reply(1002, null);
		assertFalse(success);
		assertEquals(1002, data.returnCode);
	}

	private int authFailure(boolean isSuccess, Object reply) {
		final int[] code = { 0 };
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
		task.authApObserver.onUpdate(1, isSuccess, reply);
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
		assertEquals(414, authFailure(false, null));
		assertEquals(416, authFailure(true, resp(0, "")));
		assertEquals(417, authFailure(true, resp(52, "L")));
		assertEquals(431, authFailure(true, resp(7, "L")));
		assertEquals(415, authFailure(false, resp(1002, null)));
		assertEquals(432, authFailure(false, resp(1001, null)));
	}
}
