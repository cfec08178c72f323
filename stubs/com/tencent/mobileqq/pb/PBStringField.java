// Stand-in for the outside micro-protobuf runtime (com.tencent.mobileqq.pb): only the members the app calls.
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import java.io.IOException;

/**
 * String field numbered n, empty until set; setters store it and mark has().
 */
public final class PBStringField extends PBField {
	private String v = "";

	public PBStringField(int n) {
		this.n = n;
	}

	public String a() {
		return v;
	}

	public void set(String v) {
		this.v = v;
		has = true;
	}

	public void a(String v) {
		set(v);
	}

	public void setValue(String v) {
		set(v);
	}

	void clear() {
		v = "";
		has = false;
	}

	void read(CodedInputStream in) throws IOException {
		set(in.readString());
	}

	void write(CodedOutputStream out) throws IOException {
		out.writeString(n, v);
	}
}
