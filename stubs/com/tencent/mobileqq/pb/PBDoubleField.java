// Stand-in for the outside micro-protobuf runtime (com.tencent.mobileqq.pb): only the members the app calls.
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import java.io.IOException;

/**
 * Double field numbered n; set, a(double) and setValue store it and mark has().
 */
public final class PBDoubleField extends PBField {
	private double v = 0;

	public PBDoubleField(int n) {
		this.n = n;
	}

	public double a() {
		return v;
	}

	public void set(double v) {
		this.v = v;
		has = true;
	}

	public void a(double v) {
		set(v);
	}

	public void setValue(double v) {
		set(v);
	}

	void clear() {
		v = 0;
		has = false;
	}

	void read(CodedInputStream in) throws IOException {
		set(in.readDouble());
	}

	void write(CodedOutputStream out) throws IOException {
		out.writeDouble(n, v);
	}
}
