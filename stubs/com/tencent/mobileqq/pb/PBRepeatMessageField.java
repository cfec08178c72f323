// Stand-in for the outside micro-protobuf runtime (com.tencent.mobileqq.pb): only the members the app calls.
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** A repeated message field; a() is the live list, filled in place by mergeFrom. */
public final class PBRepeatMessageField<T extends MessageMicro<T>> extends PBField {
	private final List<T> list = new ArrayList<T>();
	private final Class<T> type;

	public PBRepeatMessageField(int n, Class<T> type) {
		this.n = n;
		this.type = type;
	}

	public List<T> a() {
		return list;
	}

	public T a(int i) {
		return list.get(i);
	}

	public void add(T v) {
		list.add(v);
	}

	/** The number of elements. */
	public int c() {
		return list.size();
	}

	public boolean has() {
		return !list.isEmpty();
	}

	void clear() {
		list.clear();
	}

	void read(CodedInputStream in) throws IOException {
		T t;
		try {
			t = type.newInstance();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		t.mergeFrom(in.readByteArray());
		list.add(t);
	}

	void write(CodedOutputStream out) throws IOException {
		for (T t : list)
			out.writeByteArray(n, t.toByteArray());
	}
}
