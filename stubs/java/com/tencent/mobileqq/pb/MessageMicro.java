/*
 * Stand-in for the host's protobuf micro message base. A subclass declares its PB fields as public
 * final members and a static __fieldMap__ naming them by tag; the wire work is done by protobuf-java.
 */
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

public abstract class MessageMicro {
	/** Tags (field number * 8 + wire type) and the matching Java fields of one message class. */
	public static final class FieldMap {
		final int[] keys;
		final Field[] fields;

		FieldMap(int[] keys, String[] names, Class<?> cls) {
			this.keys = keys;
			fields = new Field[names.length];
			try {
				for (int i = 0; i < names.length; i++)
					fields[i] = cls.getField(names[i]);
			} catch (NoSuchFieldException e) {
				throw new IllegalArgumentException("no PB field in " + cls.getName(), e);
			}
		}
	}

	/** The defaults are already given by each field's init call, so they are not kept here. */
	public static FieldMap initFieldMap(int[] keys, String[] fieldNames, Object[] defaults, Class<?> cls) {
		return new FieldMap(keys, fieldNames, cls);
	}

	private FieldMap fieldMap() {
		try {
			Field f = getClass().getDeclaredField("__fieldMap__");
			f.setAccessible(true);
			return (FieldMap) f.get(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("no __fieldMap__ in " + getClass().getName(), e);
		}
	}

	private PBField field(FieldMap map, int i) {
		try {
			return (PBField) map.fields[i].get(this);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Writes every field that has() a value, in the order of the keys. */
	public final byte[] toByteArray() {
		FieldMap map = fieldMap();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		CodedOutputStream out = CodedOutputStream.newInstance(bytes);
		try {
			for (int i = 0; i < map.keys.length; i++) {
				PBField f = field(map, i);
				if (f.has())
					f.writeTo(out, map.keys[i] >>> 3);
			}
			out.flush();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return bytes.toByteArray();
	}

	/** Reads the known tags into their fields and skips the rest. */
	public final MessageMicro mergeFrom(byte[] data) throws InvalidProtocolBufferMicroException {
		FieldMap map = fieldMap();
		CodedInputStream in = CodedInputStream.newInstance(data);
		try {
			for (int tag; (tag = in.readTag()) != 0;) {
				int i = 0;
				while (i < map.keys.length && map.keys[i] != tag)
					i++;
				if (i < map.keys.length)
					field(map, i).readFrom(in);
				else if (!in.skipField(tag))
					throw new InvalidProtocolBufferMicroException("unexpected end-group tag " + tag);
			}
		} catch (InvalidProtocolBufferMicroException e) {
			throw e;
		} catch (IOException e) {
			throw new InvalidProtocolBufferMicroException(String.valueOf(e.getMessage()), e);
		}
		return this;
	}
}
