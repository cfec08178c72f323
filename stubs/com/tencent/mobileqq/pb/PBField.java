// Stand-in for the outside micro-protobuf runtime (com.tencent.mobileqq.pb): only the members the app calls.
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import java.io.IOException;

/** A field with its number; `has()` tells whether it was set or read. */
public abstract class PBField {
	int n;
	boolean has;

	public boolean has() {
		return has;
	}

	abstract void clear();

	abstract void read(CodedInputStream in) throws IOException;

	abstract void write(CodedOutputStream out) throws IOException;
}
