// Stand-in for the outside micro-protobuf runtime (com.tencent.mobileqq.pb): only the members the app calls.
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import java.io.IOException;

/**
 * Int64 field numbered n; set, a(long) and setValue store it and mark has().
 */
public final class PBInt64Field extends PBField {
	private long v = 0L;

	public PBInt64Field(int n) {
		this.n = n;
	}

	public long a() {
		return v;
	}

	public void set(long v) {
		this.v = v;
		has = true;
	}

	public void a(long v) {
		set(v);
	}

	public void setValue(long v) {
		set(v);
	}

	void clear() {
		v = 0L;
		has = false;
	}

	void read(CodedInputStream in) throws IOException {
		set(in.readInt64());
	}

	void write(CodedOutputStream out) throws IOException {
		out.writeInt64(n, v);
	}
}
