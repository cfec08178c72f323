// Stand-in for the outside micro-protobuf runtime (com.tencent.mobileqq.pb): only the members the app calls.
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * A message: its fields are its public PBField members, each with its field number. A message is
 * itself a field when nested in another (number given by at(n)).
 */
public abstract class MessageMicro<T extends MessageMicro<T>> extends PBField {
	private List<PBField> all;

	@SuppressWarnings("unchecked")
	public T at(int n) {
		this.n = n;
		return (T) this;
	}

	private List<PBField> fields() {
		if (all == null) {
			all = new ArrayList<PBField>();
			try {
				for (Field f : getClass().getFields())
					if (PBField.class.isAssignableFrom(f.getType()))
						all.add((PBField) f.get(this));
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		return all;
	}

	@SuppressWarnings("unchecked")
	public T mergeFrom(byte[] data) throws InvalidProtocolBufferMicroException {
		CodedInputStream in = CodedInputStream.newInstance(data);
		try {
			for (int tag; (tag = in.readTag()) != 0;) {
				PBField f = null;
				for (PBField g : fields())
					if (g.n == tag >>> 3)
						f = g;
				if (f == null)
					in.skipField(tag);
				else
					f.read(in);
			}
		} catch (IOException e) {
			throw new InvalidProtocolBufferMicroException(e.getMessage());
		}
		return (T) this;
	}

	public byte[] toByteArray() {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		CodedOutputStream out = CodedOutputStream.newInstance(bytes);
		try {
			for (PBField f : fields())
				if (f.has())
					f.write(out);
			out.flush();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return bytes.toByteArray();
	}

	@SuppressWarnings("unchecked")
	public T get() {
		return (T) this;
	}

	/** Copies v's fields into this nested message field. */
	public void set(T v) {
		byte[] data = v.toByteArray();
		clear();
		try {
			mergeFrom(data);
		} catch (InvalidProtocolBufferMicroException e) {
			throw new IllegalStateException(e);
		}
		has = true;
	}

	void clear() {
		for (PBField f : fields())
			f.clear();
		has = false;
	}

	void read(CodedInputStream in) throws IOException {
		mergeFrom(in.readByteArray());
		has = true;
	}

	void write(CodedOutputStream out) throws IOException {
		out.writeByteArray(n, toByteArray());
	}
}
