/*
 * Stand-in for the host's packet helpers: a big-endian int and array copies.
 */
package com.tencent.mobileqq.utils.httputils;

public class PkgTools
{
	public static void putInt(byte[] buffer, int offset, int value)
	{
		buffer[offset] = (byte)(value >>> 24);
		buffer[offset + 1] = (byte)(value >>> 16);
		buffer[offset + 2] = (byte)(value >>> 8);
		buffer[offset + 3] = (byte)value;
	}

	public static void copyData(byte[] dest, int destOffset, byte[] src, int length)
	{
		System.arraycopy(src, 0, dest, destOffset, length);
	}

	public static void copyRange(byte[] dest, int destOffset, byte[] src, int srcOffset, int length)
	{
		System.arraycopy(src, srcOffset, dest, destOffset, length);
	}
}
