package hr.telleza.android.parcel;

import hr.telleza.android.utils.ByteBlock;
import hr.telleza.android.utils.SecureCharBuffer;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * Tag-length-value encoder with numbers written as decimal text. Tags: 0x05 null, 0x02 Integer,
 * 0x04 string, 0x52 bytes, 0x50 Boolean, 0x51 Long, 0x53 Double, 0x30 array.
 */
public final class ValueEncoder {
    public static final String EMPTY = new String("");
    /**
     * Scratch buffer.
     */
    private static byte[] scratch = new byte[1];

    /**
     * Returns payload plus length prefix plus tag, and must agree with writeLengthPrefix.
     * Examples: 5 gives 7, 200 gives 203, 300 gives 304.
     */
    private static int sizeOfLength(int len) {
        if (len <= 0x7f) {
            len++; // one byte for length
        } else if (len <= 0xff) {
            len += 2; // two bytes for length
        } else if (len <= 0xffff) {
            len += 3; // three bytes for length
        } else if (len <= 0xffffff) {
            len += 4; // four bytes for length
        } else {
            len += 5; // five bytes, what a HUGE object!
        }
        return len + 1; // TAG
    }

    /**
     * Calculates number of bytes needed to serialize an object. First byte of serialized object is
     * always a TAG, and doesn't represent data length.
     *
     * @param obj an object to be measured.
     * @param inArray whether strings are written with a separator byte.
     * @return number of bytes required for serialization.
     */
    private static int sizeOf(Object obj, boolean inArray) {
        // encode() allocates exactly this many bytes and encodeInto fills the buffer from the end.
        // Each branch must match the bytes encodeInto writes; a shortfall drives the write index
        // below 0.
        if (obj == null) {
            // NULL has a special TAG
            return 2;
        }

        // return a fixed number for the type length, add the tag byte
        if (obj instanceof Integer) {
            int i = ((Integer) obj).intValue(), count;
            // "-2147483648" is 11 bytes, and MIN_VALUE has no positive counterpart to count.
            if (i == Integer.MIN_VALUE) {
                // takes 10 digits and minus sign, can't be negated
                count = 11;
            } else {
                int x, abs;
                // Example: -123 gives abs 123. x reaches 1000 at count 3, plus 1 for the sign, so
                // 4 bytes, the length of "-123".
                if ((abs = (i < 0) ? (i * -1) : i) < 1000000000) { // abs <= 999999999
                    count = 1;
                    x = 10;
                    for (; count < 10; ++count) {
                        if (abs < x) {
                            if (i < 0) {
                                count++; // negative numbers need 1 byte more for the MINUS sign
                            }
                            break;
                        }
                        // 2x + 8x = 10x.
                        x = (x << 1) + (x << 3); // multiplying x by 10

                    }
                    if (count > 10) {
                        count = 10;
                    }
                } else {
                    // needs 10 bytes, add 1 more for MINUS
                    count = 10 + ((i < 0) ? 1 : 0);
                }
                // SAME AS: count = Integer.toString(i).getBytes().length
            }
            return sizeOfLength(count);
        } else if (obj instanceof String) {
            int count = utf8Length((String) obj);
            // encodeInto writes a trailing 0x20 after a string inside an array, and the length
            // prefix includes it.
            if (inArray) {
                // one more byte for the separator
                return sizeOfLength(count + 1);
            } else {
                return sizeOfLength(count);
            }
        } else if (obj instanceof SecureCharBuffer) {
            int count = 0;
            SecureCharBuffer scb = (SecureCharBuffer) obj;
            if (!scb.isReleased())
            {
                // The buffer is converted only to measure it, then zeroed.
                byte[] bu = SecureCharBuffer.toUtf8Bytes(scb);
                if (bu != null)
                {
                    count += bu.length;
                    Arrays.fill(bu, (byte)0);
                }
            }
            return (inArray) ? (sizeOfLength(count + 1)) : (sizeOfLength(count));
        } else if (obj instanceof ByteBlock) {
            // ByteBlock gets no separator, whatever inArray is.
            return sizeOfLength(((ByteBlock) obj).getData().length);
        } else if (obj instanceof Long) {
            long l = ((Long)obj).longValue(), count;
            // "-9223372036854775808" is 20 bytes.
            if (Long.MIN_VALUE == l) {
                // takes 19 digits and minus sign, can't be negated
                count = 20;
            } else {
                count = 1;
                long x = 10, abs;
                if ((abs = (l < 0) ? (-l) : l) < 1000000000000000000L) { // abs <= 999999999999999999
                    for (; count < 19; ++count) {
                        if (abs < x) {
                            if (l < 0) {
                                count++;
                            }
                            break;
                        }
                        x = (x << 1) + (x << 3); // x10
                    }
                } else {
                    // needs 19 bytes, add 1 more for MINUS
                    count = 19 + ((l < 0) ? 1 : 0);
                }
                // SAME AS: count = Long.toString(l).getBytes().length
            }
            return sizeOfLength((int)count);
        }
        // boolean is a byte, add 1 for a tag
        else if (obj instanceof Boolean) {
            return sizeOfLength(1);
        }
        // arrays have their own length prefix and tag, elements are measured with the same flag
        else if (obj.getClass().isArray() && !(obj instanceof byte[])) {
            Object[] array = (Object[]) obj;
            int count = 0;
            for (int i = 0; i < array.length; i++) {
                count += sizeOf(array[i], inArray);
            }
            return sizeOfLength(count);
        }
        // byte array is a byte array, add 1 for a tag byte
        else if (obj instanceof byte[]) {
            return sizeOfLength(((byte[]) obj).length);
        }
        // Double is measured by how many bytes it would need as a string
        else if (obj instanceof Double) {
            // Double.toString output is ASCII, so this count equals the UTF-8 length that
            // encodeInto writes.
            return sizeOfLength(((Double) obj).toString().getBytes().length);
        } else {
            // for all other use getBytes() and add a TAG to the count
            byte b[];
            try {
                b = obj.toString().getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                b = obj.toString().getBytes();
            }
            return sizeOfLength(b.length);
        }
    }

    /**
     * Encodes objects into carefully precalculated buffer.
     *
     * @param obj object to write
     * @param inArray whether strings are written with a separator byte
     * @param b buffer
     * @param p position pointer (first FREE position, FILO)
     * @return new position pointer as result of writing obj.
     * @throws java.io.UnsupportedEncodingException
     */
    private static int encodeInto(Object obj, boolean inArray, byte[] b, int p)
            throws UnsupportedEncodingException {
        // Writes backwards: p is the exclusive end and the result is the new start. Read forwards,
        // each value is tag, length prefix, payload.
        int pos = p;

        // null encodes as the two bytes 05 00.
        if (obj == null) {
            // NULL has a zero length
            b[--pos] = (byte) 0x00;
            b[--pos] = (byte) 0x05;
        } else if (obj.getClass().isArray() && !(obj instanceof byte[])) {
            Object[] array = (Object[]) obj;
            // Elements are encoded last to first so they come out in order when writing backwards.
            for (int i = array.length - 1; i >= 0; i--) {
                pos = encodeInto(array[i], inArray, b, pos);
            }
            // p - pos is the byte length of all encoded elements. Unlike ValueSerializer, the
            // array prefix counts bytes, not elements.
            pos = writeLengthPrefix(b, pos, p - pos);
            // with an array, specify the number of bytes written
            b[--pos] = (byte) 0x30;
        } else {
            int type = 0x05;
            byte[] ba = null;
            if (obj instanceof Integer) {
                ba = ((Integer) obj).toString().getBytes("UTF-8");
                type = 0x02;
            } else if (obj instanceof String) {
                // space is length separator
                if (inArray) {
                    // The separator is written first so it lands after the string bytes.
                    b[--pos] = (byte) 0x20;
                }
                ba = ((String) obj).getBytes("UTF-8");
                type = 0x04;
            } else if (obj instanceof SecureCharBuffer) {
                if (inArray)
                    b[--pos] = (byte) 0x20;
                ba = SecureCharBuffer.toUtf8Bytes((SecureCharBuffer)obj);
                type = 0x04;
            } else if (obj instanceof ByteBlock) {
                ba = ((ByteBlock) obj).getData();
                type = 0x52;
            } else if (obj instanceof byte[]) {
                ba = (byte[]) obj;
                type = 0x52;
            }
            // exceptions...
            else if (obj instanceof Boolean) {
                // true encodes as 50 01 01.
                b[--pos] = (((Boolean) obj).booleanValue() ? (byte) 1 : 0);
                b[--pos] = 1; // length
                b[--pos] = (byte) 0x50;
                return pos;
            }
            else if (obj instanceof Long) {
                ba = ((Long) obj).toString().getBytes("UTF-8");
                type = 0x51;
            }
            else if (obj instanceof Double) {
                ba = ((Double) obj).toString().getBytes("UTF-8");
                type = 0x53;
            }
            else {
                // other types are written as their string form, as measured in sizeOf
                ba = obj.toString().getBytes("UTF-8");
                type = 0x05;
            }

            pos = pos - ba.length;
            // Might throw an exception if ba is too long... but then the source is
            // funny anyway.
            System.arraycopy(ba, 0, b, pos, ba.length);
            // wipe the encoded bytes, except a ByteBlock's own data
            if (!(obj instanceof ByteBlock))
                Arrays.fill(ba, (byte)0); // just to be sure...
            // Example: "ab" inside an array gets prefix 3, covering 'a', 'b' and 0x20.
            if ((type == 0x04) && inArray) {
                // string inside array includes separator 0x20
                pos = writeLengthPrefix(b, pos, ba.length + 1);
            } else {
                // write a length prefix
                pos = writeLengthPrefix(b, pos, ba.length);
            }
            // The tag is written last so it becomes the first byte of the value.
            b[--pos] = (byte) type;
        }
        return pos;
    }

    /**
     * A helper function to get the utf-8 encoded length of the string (in bytes)
     *
     * @param s string
     * @return number of bytes in serialized string
     */
    private static int utf8Length(String s) {
        try {
            return s.getBytes("UTF-8").length;
        } catch (UnsupportedEncodingException e) {
        }
        return s.toString().getBytes().length;
    }

    /**
     * Writes prefixed length (byte array) in bytes buffer. Position pointer points to first FREE
     * position of the buffer.
     */
    private static int writeLengthPrefix(byte[] b, int p, int len) {
        // 0 to 127 take one byte. Longer lengths take a marker 0x80+n followed by n big-endian
        // bytes. Example: 300 becomes 82 01 2C.
        int pos = p;
        if (len <= 0x7f) {
            // the "length" in the 7 bottom bits (0xxx xxxx)
            b[--pos] = (byte) len;
        } else if (len <= 0xff) {
            // use lower 7 bits to indicate number of bytes (1xxx xxxx)
            b[--pos] = (byte) len;
            b[--pos] = (byte) 0x81;
        }
        // n-byte array length -> put length bytes first,
        // then a marker byte with the number of length bytes
        else if (len <= 0xffff) {
            // The low byte is written first because writing runs backwards, which leaves the bytes
            // in big-endian order.
            b[--pos] = (byte) (len & 0xFF);
            b[--pos] = (byte) ((len & 0xFF00) >> 8);
            b[--pos] = (byte) 0x82;
        } else if (len <= 0xffffff) {
            b[--pos] = (byte) (len & 0xFF);
            b[--pos] = (byte) ((len & 0xFF00) >> 8);
            b[--pos] = (byte) ((len & 0xFF0000) >> 16);
            b[--pos] = (byte) 0x83;
        } else {
            b[--pos] = (byte) (len & 0xFF);
            b[--pos] = (byte) ((len & 0xFF00) >> 8);
            b[--pos] = (byte) ((len & 0xFF0000) >> 16);
            b[--pos] = (byte) ((len & 0xFF000000) >> 24);
            b[--pos] = (byte) 0x84;
        }
        // pos is last free position
        return pos;
    }

    /**
     * Encodes an object with a tag and a length prefix for every value.
     */
    public static byte[] encode(Object obj) throws UnsupportedEncodingException {
        // create an array of precalculated size
        byte[] temp = new byte[sizeOf(obj, true)];
        // write to buffer
        encodeInto(obj, true, temp, temp.length);
        // The start position returned by encodeInto is discarded. The buffer is filled from index
        // 0 only when sizeOf matches the bytes written exactly. A top-level string also gets a
        // separator, because inArray is true here.
        return temp;
    }
}
