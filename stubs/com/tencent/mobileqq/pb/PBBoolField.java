// Stand-in for the outside micro-protobuf runtime (com.tencent.mobileqq.pb): only the members the app calls.
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import java.io.IOException;

/**
 * Boolean field numbered n; set, a(boolean) and setValue store it and mark has().
 */
public final class PBBoolField extends PBField {
	private boolean v = false;

	public PBBoolField(int n) {
		this.n = n;
	}

	public boolean a() {
		return v;
	}

	public void set(boolean v) {
		this.v = v;
		has = true;
	}

	public void a(boolean v) {
		set(v);
	}

	public void setValue(boolean v) {
		set(v);
	}

	void clear() {
		v = false;
		has = false;
	}

	void read(CodedInputStream in) throws IOException {
		set(in.readBool());
	}

	void write(CodedOutputStream out) throws IOException {
		out.writeBool(n, v);
	}
}
