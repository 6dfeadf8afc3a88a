/*
 * Stand-in for the host's outgoing message-channel request: service, account, command, the
 * request body, a timeout and extras that stay with the request for its reply.
 */
package com.tencent.qphone.base.remote;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class ToServiceMsg implements Parcelable
{
	private final String serviceName;
	private final String uin;
	private final String serviceCmd;
	private byte[] wupBuffer;
	private long timeout;
	public Bundle extraData = new Bundle();

	public ToServiceMsg(String serviceName, String uin, String serviceCmd)
	{
		this.serviceName = serviceName;
		this.uin = uin;
		this.serviceCmd = serviceCmd;
	}

	public String getServiceCmd()
	{
		return this.serviceCmd;
	}

	public void putWupBuffer(byte[] buffer)
	{
		this.wupBuffer = buffer;
	}

	public byte[] getWupBuffer()
	{
		return this.wupBuffer;
	}

	public void setTimeout(long timeout)
	{
		this.timeout = timeout;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		out.writeString(this.serviceName);
		out.writeString(this.uin);
		out.writeString(this.serviceCmd);
		out.writeByteArray(this.wupBuffer);
		out.writeLong(this.timeout);
		out.writeBundle(this.extraData);
	}

	public static final Creator<ToServiceMsg> CREATOR = new Creator<ToServiceMsg>()
	{
		@Override
		public ToServiceMsg createFromParcel(Parcel in)
		{
			ToServiceMsg msg = new ToServiceMsg(in.readString(), in.readString(), in.readString());
			msg.wupBuffer = in.createByteArray();
			msg.timeout = in.readLong();
			msg.extraData = in.readBundle(ToServiceMsg.class.getClassLoader());
			return msg;
		}

		@Override
		public ToServiceMsg[] newArray(int size)
		{
			return new ToServiceMsg[size];
		}
	};
}
