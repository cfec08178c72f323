// Stand-in for the outside micro-protobuf runtime (com.tencent.mobileqq.pb): only the members the app calls.
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import java.io.IOException;

/**
 * Int32 field numbered n; set, a(int) and setValue store it and mark has().
 */
public final class PBInt32Field extends PBField {
	private int v = 0;

	public PBInt32Field(int n) {
		this.n = n;
	}

	public int a() {
		return v;
	}

	public void set(int v) {
		this.v = v;
		has = true;
	}

	public void a(int v) {
		set(v);
	}

	public void setValue(int v) {
		set(v);
	}

	void clear() {
		v = 0;
		has = false;
	}

	void read(CodedInputStream in) throws IOException {
		set(in.readInt32());
	}

	void write(CodedOutputStream out) throws IOException {
		out.writeInt32(n, v);
	}
}
