/*
 * Stand-in for the host's protobuf micro int32 field (varint on the wire).
 */
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import java.io.IOException;

public final class PBInt32Field extends PBField {
	private int value;

	PBInt32Field(int value) {
		this.value = value;
	}

	public void set(int value) {
		this.value = value;
		has = true;
	}

	public int get() {
		return value;
	}

	void writeTo(CodedOutputStream out, int number) throws IOException {
		out.writeInt32(number, value);
	}

	void readFrom(CodedInputStream in) throws IOException {
		set(in.readInt32());
	}
}
