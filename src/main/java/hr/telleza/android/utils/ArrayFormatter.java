package hr.telleza.android.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Small helpers for the Object arrays the token and remoting code pass around.
 */
public final class ArrayFormatter {

	private ArrayFormatter() {
	}

	/**
	 * Number of elements; a null array counts as empty.
	 */
	public static int length(Object[] array) {
		return array == null ? 0 : array.length;
	}

	public static int count(Object[] array) {
		return length(array);
	}

	public static int size(Object[] array) {
		return length(array);
	}

	/**
	 * Text form for logs: "[a, b, [c]]", byte arrays as hex, null as "null".
	 */
	public static String format(Object[] array) {
		if (array == null) {
			return "null";
		}
		StringBuilder sb = new StringBuilder("[");
		for (int i = 0; i < array.length; i++) {
			if (i > 0) {
				sb.append(", ");
			}
			Object value = array[i];
			if (value instanceof Object[]) {
				sb.append(format((Object[]) value));
			} else if (value instanceof byte[]) {
				sb.append(HexUtils.toHex((byte[]) value));
			} else {
				sb.append(value);
			}
		}
		return sb.append(']').toString();
	}

	/**
	 * Writes the values one after another in the plain form the token serializers read back: a
	 * String with writeUTF, numbers and booleans with their own write method, a byte array or
	 * ByteBlock as its int length and then its bytes, a nested array as its int length and then its
	 * elements, and null as the text "&lt;null&gt;".
	 */
	public static ObjectInputStream toStream(Object[] values) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream(2048);
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		write(out, values);
		out.close();
		return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
	}

	private static void write(ObjectOutputStream out, Object[] values) throws IOException {
		for (int i = 0; i < length(values); i++) {
			Object value = values[i];
			if (value == null) {
				out.writeUTF("<null>");
			} else if (value instanceof ByteBlock || value instanceof byte[]) {
				byte[] data = value instanceof ByteBlock ? ((ByteBlock) value).getData() : (byte[]) value;
				out.writeInt(data.length);
				out.write(data);
			} else if (value instanceof Object[]) {
				out.writeInt(((Object[]) value).length);
				write(out, (Object[]) value);
			} else if (value instanceof String) {
				out.writeUTF((String) value);
			} else if (value instanceof Integer) {
				out.writeInt(((Integer) value).intValue());
			} else if (value instanceof Long) {
				out.writeLong(((Long) value).longValue());
			} else if (value instanceof Boolean) {
				out.writeBoolean(((Boolean) value).booleanValue());
			} else if (value instanceof Short) {
				out.writeShort(((Short) value).shortValue());
			} else if (value instanceof Byte) {
				out.writeByte(((Byte) value).byteValue());
			} else if (value instanceof Character) {
				out.writeChar(((Character) value).charValue());
			} else if (value instanceof Float) {
				out.writeFloat(((Float) value).floatValue());
			} else if (value instanceof Double) {
				out.writeDouble(((Double) value).doubleValue());
			} else {
				throw new IOException("Cannot write " + value.getClass().getName());
			}
		}
	}
}
