/*
 * Computes an HOTP code: HMAC-SHA1 over the 8-byte counter, dynamic truncation to a 31-bit number,
 * reduction to the requested digits, and optionally a Luhn check digit appended as an extra last
 * digit.
 */
package hr.telleza.android.oath;

import hr.telleza.android.utils.SecureCharBuffer;

public final class HotpGenerator {

    /**
     * Digit sum of twice each index, e.g. 7 doubles to 14, giving 1 + 4 = 5.
     */
    private static final int[] LUHN_DOUBLED = { 0, 2, 4, 6, 8, 1, 3, 5, 7, 9 };

    /**
     * Indexed by digit count, so the code length without the check digit must be 0 to 8.
     */
    private static final int[] POWERS_OF_TEN = new int[] { 1, 10, 100, 1000, 10000,
            100000, 1000000, 10000000, 100000000 };

    public static SecureCharBuffer generateHotp(byte[] key, long counter, int digits,
            boolean addCheckDigit, int offset) {
        if (addCheckDigit) {
            digits += 1;
        }
        byte count[] = new byte[8];
        // Big-endian: counter 1 gives seven zero bytes then 0x01.
        for(int i = 7; i >= 0; i--) {
            count[i] = (byte) (counter & 0xFF);
            counter >>= 8;
        }

        byte hmac[] = OcraCalculator.hmac("HmacSHA1", key, count);

        int dynOffset = hmac[hmac.length - 1] & 0xf;
        // A fixed offset from 0 to hmac.length - 5 (0 to 15 for 20-byte SHA1) replaces the one
        // taken from the low nibble of the last byte; any other value, such as -1, keeps the
        // dynamic offset.
        if(offset >= 0 && offset < hmac.length - 4) {
            dynOffset = offset;
        }
        int binCode = (hmac[dynOffset] & 0x7f) << 24 | (hmac[dynOffset + 1] & 0xff) << 16
                | (hmac[dynOffset + 2] & 0xff) << 8 | (hmac[dynOffset + 3] & 0xff);
        binCode = binCode % POWERS_OF_TEN[digits - (addCheckDigit ? 1 : 0)];

        if(addCheckDigit) {
            // Example for code 1234: digits from the right 4, 3, 2, 1 add as 8 + 3 + 4 + 1 = 16,
            // so the check digit is 10 - 6 = 4 and the result is 12344.
            long val = binCode;
            binCode *= 10;
            boolean isEven = true; // rightmost digit is doubled
            int dig = 0;
            int sum = 0;
            // the check digit is computed over the code digits only
            for(int n = digits - 1; n > 0; n--) {
                dig = (int) (val % 10);
                val /= 10;
                if(!isEven) {
                    sum += dig;
                } else {
                    sum += LUHN_DOUBLED[dig];
                }
                isEven = !isEven;
            }

            int mod = sum % 10;
            if(mod > 0) {
                mod = 10 - mod;
            }
            binCode += mod;
        }

        SecureCharBuffer otp = SecureCharBuffer.fromInt(binCode);
        int length = otp.length();
        if(length < digits) {
            int padding = digits - length;
            otp.padLeft(padding);
        }

        return otp;
    }


}
