/*
 * Writes one value to a DataOutput and reads it back from a DataInput. Each value starts with a
 * 4-byte header: the top byte is a type tag, and the low 24 bits hold a byte length, an element
 * count or a small inline value, depending on the tag. write chooses the tag from the value's
 * runtime type, and read switches on that tag to rebuild the value. Arrays are written as a header
 * with the element count followed by each element, recursively, so a reader consumes nested values
 * depth-first in the same order.
 */
package hr.telleza.android.parcel;

import hr.telleza.android.utils.ByteBlock;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class ValueSerializer {

    /**
     * Packs the tag into the top byte and keeps only the low 24 bits of count; for example
     * header((byte) 2, 5) is 0x02000005.
     */
    private static int header(byte type, int count) {
        return ((type << 24) | (0x00FFFFFF & count));
    }

    public static Object read(DataInput input) throws IOException {
        Object result = null;
        int header;

        // The shift leaves only the tag, which is positive for every tag that write produces. An
        // unmatched tag returns null without reading any payload.
        switch ((header = input.readInt()) >> 24) {
            case 3: result = new Integer(input.readInt()); break; // Integer
            case 4: result = new Long(input.readLong()); break; // Long

            // Short, Boolean, Byte and Character carry their value inside the header and have no
            // payload. A negative short written as 0xFFFFFF still comes back as -1 because the
            // cast keeps the low 16 bits.
            case 10: result = new Short((short) (header & 0x0000FFFF)); break; // Short
            case 7: result = new Boolean((header & 0x00FFFFFF) == 1); break; // Boolean
            case 8: result = new Byte((byte) (header & 0x000000FF)); break; // Byte
            case 9: result = new Character((char) (header & 0x0000FFFF)); break; // Character

            // Both ByteBlock and byte[] are written under this tag, so a ByteBlock reads back as a
            // plain byte[].
            case 12: // byte block
                byte[] bb = new byte[header & 0x00FFFFFF];
                input.readFully(bb);
                result = bb;
                break;
            case 2: // String
                byte[] str = new byte[header & 0x00FFFFFF];
                input.readFully(str);
                try {
                    result = new String(str, "UTF-8");
                } catch (UnsupportedEncodingException uee) {
                    result = new String(str);
                }
                break;
            case 1: // array
                // Here the count is the number of elements, not bytes. Every array comes back as
                // Object[], even one written from a primitive array.
                final int size =  header & 0x00FFFFFF;
                final Object[] array = new Object[size];
                for (int i = 0; i < size; ++i) {
                    array[i] = read(input);
                }
                result = array;
                break;
            case 11: // Date, ignore malformed dates
                try {
                    // readUTF consumes the string even when parsing fails, so the stream stays
                    // aligned for the next value.
                    result = new SimpleDateFormat("yyyyMMdd").parse(input.readUTF());
                } catch (ParseException pe) {
                    // PARSE failed -> just ignore, return NULL
                    result = null;
                }
                break;

            case 0: result = null; break; // null
            case 6: result = new Float(input.readFloat()); break; // Float
            case 5: result = new Double(input.readDouble()); break; // Double
        }

        return result;
    }

    public static void write(DataOutput output, Object value) throws IOException {
        if (value == null) {
            output.writeInt(header((byte) 0, 0));
        } else if (value instanceof ByteBlock || value instanceof byte[]) {
            final byte[] buffer = (value instanceof ByteBlock) ? (((ByteBlock)value).getData()) : (byte[]) value;
            output.writeInt(header((byte) 12, buffer.length));
            output.write(buffer);
        } else if (value.getClass().isArray()) {
            // java.lang.reflect.Array handles primitive arrays too and boxes each element, so each
            // element is then written under its boxed type's tag.
            final int length = Array.getLength(value);
            output.writeInt(header((byte) 1, length));
            for (int i = 0; i < length; ++i) {
                write(output, Array.get(value, i));
            }
        } else if (value instanceof String) {
            byte[] str;
            try {
                str = ((String) value).getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                // will never happen but to be sure
                str = ((String) value).getBytes();
            }
            // The count is the UTF-8 byte length, not the char count, so read can size its buffer
            // exactly.
            output.writeInt(header((byte) 2, str.length));
            output.write(str);
        } else if (value instanceof Integer) {
            output.writeInt(header((byte) 3, 4));
            output.writeInt(((Integer) value).intValue());
        } else if (value instanceof Long) {
            output.writeInt(header((byte) 4, 8));
            output.writeLong(((Long) value).longValue());
        } else if (value instanceof Float) {
            output.writeInt(header((byte) 6, 4));
            output.writeFloat(((Float) value).floatValue());
        } else if (value instanceof Double) {
            output.writeInt(header((byte) 5, 8));
            output.writeDouble(((Double) value).doubleValue());
        } else if (value instanceof Date) {
            SimpleDateFormat dateFormater = new SimpleDateFormat("yyyyMMddd");
            output.writeInt(header((byte) 11, 8));
            output.writeUTF(dateFormater.format((Date) value));
        } else if (value instanceof Boolean) {
            output.writeInt(header((byte) 7, (((Boolean) value).booleanValue() ? 1 : 0)));
        } else if (value instanceof Byte) {
            output.writeInt(header((byte) 8, (int) (((Byte)value).byteValue())));
        } else if (value instanceof Short) {
            output.writeInt(header((byte) 10, (int) (((Short)value).shortValue())));
        } else if (value instanceof Character) {
            output.writeInt(header((byte) 9, (int) (((Character)value).charValue())));
        } else {
            // Types with no branch of their own are written as null and read back as null.
            output.writeInt(header((byte) 0, 0));
        }
    }
}
