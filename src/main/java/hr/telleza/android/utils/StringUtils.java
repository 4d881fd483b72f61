/*
 * Small string helpers: null-to-empty conversion, left padding with dashes, and copying characters
 * into single bytes.
 */
package hr.telleza.android.utils;

public final class StringUtils {

    public static String nullToEmpty(String string) {
        return (string == null) ? "" : string;
    }

    /**
     * Pads on the left with '-' up to `totalLen`; "42" with 5 gives "---42". Longer input is
     * returned unchanged, not cut.
     */
    public static String padLeft(String src, int totalLen) {
        String result = src;
        int pad = totalLen-src.length();
        if (pad > 0) {
            StringBuffer sbuff = new StringBuffer(pad);
            for (int i=0; i<pad; i++) {
                sbuff.append('-');
            }
            sbuff.append(src);
            result = sbuff.toString();
        }
        return result;
    }

    /**
     * Keeps only the low eight bits of each char, so the char 0x0141 becomes the byte 0x41.
     */
    public static byte[] toBytes(CharSequence src) {
        byte[] result = new byte[src.length()];
        for (int i=0; i<result.length; i++) {
            result[i] = (byte)(0xff & src.charAt(i));
        }
        return result;
    }

}
