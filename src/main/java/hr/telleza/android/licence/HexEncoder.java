/*
 * Turns a byte array into uppercase hex, two characters per byte with the high nibble first; null
 * input returns null.
 */
package hr.telleza.android.licence;

public final class HexEncoder {   
 
    private static final char[] hexDigits = "0123456789ABCDEF".toCharArray();
 
    public static String toHex(byte[] bytes) {
        if (bytes == null) return null;
        int len = bytes.length;
        char[] out = new char[len << 1];
        for (int i = 0; i < len; i++) {
            // Masking with 0xF0 before the unsigned shift keeps sign extension out, so byte -1
            // becomes "FF" and 0x0A becomes "0A".
            out[(i << 1)] = hexDigits[(0xF0 & bytes[i]) >>> 4];
            out[(i << 1) + 1] = hexDigits[0x0F & bytes[i]];
        }
        return new String(out);
    }
    
}
