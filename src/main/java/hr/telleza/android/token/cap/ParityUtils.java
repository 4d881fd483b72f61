/*
 * Forces every byte to odd parity in place, the form DES keys take, by setting or clearing bit 0.
 */
package hr.telleza.android.token.cap;

public final class ParityUtils {
    
    public static void setOddParity(byte[] value) {
        for (int i = 0; i < value.length; i++) {
            int byteValue = value[i] & 0xFF;
            // Bit 0 is shifted out so only bits 1-7 are counted. An odd count clears bit 0 and an
            // even count sets it; for example 0x02 stays 0x02 and 0x00 becomes 0x01.
            byteValue >>= 1;
            boolean parity = false;
            while (byteValue > 0) {
                if ((byteValue & 1) != 0) {
                    parity = !parity;
                }
                byteValue >>= 1;
            }
            if (parity) {
                value[i] = (byte) (value[i] & 0xFE);
            } else {
                value[i] = (byte) (value[i] | 1);
            }
        }
    }
}
