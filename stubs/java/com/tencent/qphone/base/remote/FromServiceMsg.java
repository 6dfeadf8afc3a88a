/*
 * Stand-in for the host's message-channel reply or event: a command, a result code (1000 is
 * success) and the reply body.
 */
package com.tencent.qphone.base.remote;

public class FromServiceMsg
{
	private final String serviceCmd;
	private final int resultCode;
	private final byte[] wupBuffer;

	public FromServiceMsg(String serviceCmd, int resultCode, byte[] wupBuffer)
	{
		this.serviceCmd = serviceCmd;
		this.resultCode = resultCode;
		this.wupBuffer = wupBuffer;
	}

	public String getServiceCmd()
	{
		return this.serviceCmd;
	}

	public int getResultCode()
	{
		return this.resultCode;
	}

	public boolean isSuccess()
	{
		return this.resultCode == 1000;
	}

	public byte[] getWupBuffer()
	{
		return this.wupBuffer;
	}
}
