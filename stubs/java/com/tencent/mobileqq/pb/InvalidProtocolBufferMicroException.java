/*
 * Stand-in for the host's protobuf micro parse error: thrown by MessageMicro.mergeFrom on bad bytes.
 */
package com.tencent.mobileqq.pb;

import java.io.IOException;

public class InvalidProtocolBufferMicroException extends IOException {
	private static final long serialVersionUID = 1L;

	public InvalidProtocolBufferMicroException(String message) {
		super(message);
	}

	public InvalidProtocolBufferMicroException(String message, Throwable cause) {
		super(message, cause);
	}
}
