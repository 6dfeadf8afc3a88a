/*
 * Stand-in for the host's protobuf micro string field (length-delimited UTF-8 on the wire).
 */
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import java.io.IOException;

public final class PBStringField extends PBField {
	private String value;

	PBStringField(String value) {
		this.value = value;
	}

	public void set(String value) {
		this.value = value == null ? "" : value;
		has = true;
	}

	public String get() {
		return value;
	}

	void writeTo(CodedOutputStream out, int number) throws IOException {
		out.writeString(number, value);
	}

	void readFrom(CodedInputStream in) throws IOException {
		set(in.readString());
	}
}
