/*
 * Stand-in for the host's JCE packet codec. This plug-in speaks protobuf only and never decodes
 * JCE, so decoding is refused.
 */
package com.qq.jce.wup;

public class UniPacket
{
	public UniPacket(boolean useVersion3)
	{
	}

	public void setEncodeName(String name)
	{
	}

	public void decode(byte[] buffer)
	{
		throw new UnsupportedOperationException("JCE is not used by this plug-in");
	}

	public <T> T getByClass(String name, T proxy)
	{
		return null;
	}
}
