// Stand-in for the outside micro-protobuf runtime (com.tencent.mobileqq.pb): only the members the app calls.
package com.tencent.mobileqq.pb;

import java.io.IOException;

public class InvalidProtocolBufferMicroException extends IOException {
	public InvalidProtocolBufferMicroException(String message) {
		super(message);
	}
}
