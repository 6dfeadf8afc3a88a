/*
 * Carries hotspot requests over the MSF channel. onSend copies the command, timeout and a
 * length-prefixed copy of the request body into the outgoing packet. onReceive strips that 4-byte
 * prefix from replies and passes the body to a business handler, found by mapping the reply's
 * service command through a static index to a handler type. Both directions return early unless
 * onCreate obtained a PelvoRixAppInterface runtime.
 */
package com.pelvorix.protocol;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelvorix.base.PelvoRixAppInterface;
import com.tencent.mobileqq.utils.httputils.PkgTools;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.QLog;

import java.util.HashMap;
import java.util.Map;

import mqq.app.MSFServlet;
import mqq.app.Packet;

/*
 * 协议通道Servlet
 */
public class PelvoRixServlet extends MSFServlet {
	/**
	 * Intent extra that onSend reads for the packet timeout; when it is absent, DEFAULT_TIMEOUT
	 * (30 * 1000 = 30000) is used.
	 */
	public static final String TIMEOUT_EXTRA_KEY = "servlet_timeout";
	public static final long DEFAULT_TIMEOUT = 30 * 1000;

	private PelvoRixAppInterface appInterface;

	/*
	 * 协议处理索引
	 */
	private static final Map COMMAND_HANDLER_INDEX = new HashMap();
	private final String tag = getClass().getSimpleName();

	static {
		// 先清空,再放进去
		COMMAND_HANDLER_INDEX.clear();
		// Maps a service command to the handler type passed to getBusinessHandler; AuthReq replies
		// go to the protocol handler.
		COMMAND_HANDLER_INDEX.put("IxriViaTcpSvc.AuthReq", PelvoRixAppInterface.HANDLER_INDEX_PROTOCOL);

	}

	@Override
	protected void onCreate() {
		super.onCreate();
		try {
			// If the runtime is another type, appInterface stays null and every onSend and
			// onReceive call does nothing.
			this.appInterface = (PelvoRixAppInterface) this.getAppRuntime();
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSend(Intent intent, Packet packet) {
		if ((appInterface == null) || (intent == null) || (packet == null))
			return;
		ToServiceMsg toServiceMsg = (ToServiceMsg) intent.getParcelableExtra(ToServiceMsg.class.getSimpleName());
		if (toServiceMsg == null)
			return;

		final String command = toServiceMsg.getServiceCmd();
		byte[] sendJceData = toServiceMsg.getWupBuffer(); // jce子包
		final long timeout = intent.getLongExtra(TIMEOUT_EXTRA_KEY, DEFAULT_TIMEOUT);

		// wup主包
		packet.setSSOCommand(command);
		packet.setTimeout(timeout);

		// 加上主jcedata包,和原jce子包
		if (sendJceData != null) {
			// The length prefix counts itself: a 20-byte body gives a 24-byte buffer whose first
			// int is 24.
			final int sendDataLen = 4 + sendJceData.length;
			final byte[] sendData = new byte[sendDataLen];
			PkgTools.putInt(sendData, 0, sendDataLen);

			// 送请求去服务器(4 byte大小包_jce子包)
			PkgTools.copyData(sendData, 4, sendJceData, sendJceData.length);
			packet.putSendData(sendData);

			if (QLog.isColorLevel())
				QLog.i(this.tag, 2, "onSend cmd=" + command);
		}
	}

	// 进行数据包的处理
	@Override
	public void onReceive(Intent intent, FromServiceMsg msg) {
		if ((appInterface == null) || (intent == null) || (msg == null))
			return;
		if (QLog.isColorLevel()) {
			QLog.i(this.tag, 2, "onReceive cmd=" + intent.getStringExtra("cmd"));
		}

		byte[] data = null;
		if (msg.isSuccess()) {
			// Only successful replies are unwrapped, so a 24-byte buffer yields 20 bytes of body;
			// failed replies still reach the handler, with null data.
			final int jceDataLen = msg.getWupBuffer().length - 4;
			data = new byte[jceDataLen];
			PkgTools.copyRange(data, 0, msg.getWupBuffer(), 4, jceDataLen);
		}
		final Bundle extras = new Bundle();
		extras.putByteArray("data", data);

		String command = msg.getServiceCmd();
		if (!TextUtils.isEmpty(command)) {
			int type = ((Integer) COMMAND_HANDLER_INDEX.get(command)).intValue();
			BusinessHandler handler = null;
				try {
					handler = appInterface.getBusinessHandler(type);
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
					return;
				}

			if (handler != null)
				handler.onReceive((ToServiceMsg) intent.getParcelableExtra(ToServiceMsg.class.getSimpleName()), msg,
						data);
		}
	}
}
