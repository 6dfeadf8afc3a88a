/*
 * Stand-in for the host's protobuf micro field base: a value plus a has() flag, and the factories.
 */
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import java.io.IOException;

public abstract class PBField {
	boolean has;

	public static PBStringField initString(String value) {
		return new PBStringField(value);
	}

	public static PBInt32Field initInt32(int value) {
		return new PBInt32Field(value);
	}

	/** True once set() was called or the field was read from the wire. */
	public final boolean has() {
		return has;
	}

	abstract void writeTo(CodedOutputStream out, int number) throws IOException;

	abstract void readFrom(CodedInputStream in) throws IOException;
}
