// Stand-in for the outside micro-protobuf runtime (com.tencent.mobileqq.pb): only the members the app calls.
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** A repeated string field; a(), add(..), set(..) and a(..) all append. */
public final class PBRepeatField extends PBField {
	private final List<String> list = new ArrayList<String>();

	public PBRepeatField(int n) {
		this.n = n;
	}

	public List<String> a() {
		return list;
	}

	public void add(String v) {
		list.add(v);
	}

	public void a(String v) {
		list.add(v);
	}

	public void set(String v) {
		list.add(v);
	}

	/** Whether any element is present. */
	public boolean c() {
		return has();
	}

	public boolean has() {
		return !list.isEmpty();
	}

	void clear() {
		list.clear();
	}

	void read(CodedInputStream in) throws IOException {
		list.add(in.readString());
	}

	void write(CodedOutputStream out) throws IOException {
		for (String s : list)
			out.writeString(n, s);
	}
}
