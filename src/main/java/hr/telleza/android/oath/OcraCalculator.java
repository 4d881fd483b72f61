/*
 * Computes an OCRA response by parsing the colon-separated suite into version, HMAC function with
 * code length, and data inputs. generateOcra then builds a message buffer from the suite text and
 * the counter, challenge and timestamp inputs the suite names, and runs it through hmac. The HMAC
 * output is truncated dynamically to a decimal code, left-padded to the requested number of
 * digits. validateChallenge checks the challenge against the suite's declared format before it is
 * placed into the message, and every method is static.
 */
package hr.telleza.android.oath;

import java.math.BigInteger;

import hr.telleza.android.utils.HexUtils;
import hr.telleza.android.utils.SecureCharBuffer;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class OcraCalculator {

    /**
     * Indexed by digit count, so codes may have 0 to 8 digits; a larger count throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final int[] POWERS_OF_TEN = new int[] { 1, 10, 100, 1000, 10000,
            100000, 1000000, 10000000, 100000000 };

    public static SecureCharBuffer generateOcra(String suite, byte[] key, String c, String q, Long T) {
        String macfunc, cryptofunc, data;
        int ln, codeDigits;
        // Parsing uses the lowercased suite, but the message carries the suite as given. For
        // "OCRA-1:HOTP-SHA1-6:QN08" macfunc is "ocra-1", cryptofunc "hotp-sha1-6" and data "qn08".
        String allowedMacFuncs = suite.toLowerCase();

        ln = suite.length();
        macfunc = allowedMacFuncs.substring(0, allowedMacFuncs.indexOf(":"));
        cryptofunc = allowedMacFuncs.substring(macfunc.length() + 1, allowedMacFuncs
                .indexOf(":", macfunc.length() + 1));
        data = allowedMacFuncs.substring(allowedMacFuncs.lastIndexOf(":") + 1);

        if(macfunc.equals("ocra-1") == false) {
            throw new RuntimeException("OCRA algorithm not supported");
        }
        String macAlgorithm;
        if(cryptofunc.indexOf("sha1") > 1) {
            macAlgorithm = "HmacSHA1";
        } else  if(cryptofunc.indexOf("sha256") > 1) {
            macAlgorithm = "HmacSHA256";
        } else  if(cryptofunc.indexOf("sha512") > 1) {
            macAlgorithm = "HmacSHA512";
        } else {
            throw new RuntimeException("HMAC function in OCRA suite not supported");
        }

        // The digit count follows the last dash of the crypto function, 6 in the example above.
        codeDigits = Integer.parseInt(cryptofunc.substring(cryptofunc
                .lastIndexOf('-') + 1));
        int bMSG, bC, bQ, bSessionInformation, bTimeStamp, bPassword;
        bC = 0;
        bQ = 0;
        bSessionInformation = 0;
        bTimeStamp = 0;
        bPassword = 0;
        if(data.indexOf("c") != -1) {
            bC = 8;
        }
        if(data.indexOf("q") != -1) {
            validateChallenge(data, q);
            bQ = 128;
        }
        if(data.indexOf("p") != -1) {
            bPassword = 20;
        }
        if(data.indexOf("s064") != -1) {
            bSessionInformation = 64;
        }
        if(data.indexOf("t") != -1) {
            bTimeStamp = 8;
        }
        // Layout: suite bytes and one zero separator byte, then 8 counter bytes, 128 challenge
        // bytes, 20 password bytes, 64 session bytes and 8 timestamp bytes, each present only if
        // the suite names it; unfilled bytes stay zero. For the 23-character example suite only
        // the challenge is named, giving 23 + 128 + 1 = 152 bytes.
        bMSG = ln + bC + bQ + bPassword + bSessionInformation + bTimeStamp + 1;
        byte msg[] = new byte[bMSG];
        byte suiteBytes[] = suite.getBytes();
        System.arraycopy(suiteBytes, 0, msg, 0, suiteBytes.length);
        if(bC > 0 && c != null && c.length() > 0) {
            int a = 0;
            int i = 0;
            // The counter text is parsed as hex and right-aligned in its 8 bytes: "1" gives one
            // byte, a = 7, and it lands at msg[ln + 8].
            byte hc[] = new BigInteger(c, 16).toByteArray();
            a = 8 - hc.length;
            if(hc.length == 9) {
                for(i = 0; i < 8 && i < hc.length; i++) {
                    msg[ln + 1 + i + a] = hc[i + 1];
                }

            } else {
                for(i = 0; i < 8 && i < hc.length; i++) {
                    msg[ln + 1 + i + a] = hc[i];
                }
            }
        }

        if(bQ > 0) {
            // Numeric and hex challenges go in as the bytes of their hex value, left-aligned;
            // alphanumeric ones as their characters.
            char format = data.charAt(data.indexOf("q") + 1);
            String hex = format == 'n' ? new BigInteger(q).toString(16) : q;
            // Odd-length hex gets a trailing zero nibble, so "abc" becomes 0xab 0xc0; numeric
            // "12345678" becomes hex "bc614e", three bytes.
            byte bytes[] = format == 'a' ? q.getBytes() : HexUtils.fromHex(hex.length() % 2 == 0 ? hex : hex + "0");
            int i = 0;
            // At most 128 bytes are copied, starting right after the counter field.
            for(i = 0; i < 128 && i < bytes.length; i++) {
                msg[ln + 1 + i + bC] = bytes[i];
            }
        }
        if(bTimeStamp > 0 && T != null) {
            long t = T;
            byte T_b[] = new byte[8];
            // T is written big-endian, lowest byte last, and placed after every other named field.
            for(int i = 7; i >= 0; i--) {
                T_b[i] = (byte) t;
                t >>>= 8;
            }
            int a = 8 - 8;
            int i = 0;
            for(i = 0; i < 8 && i < 8; i++) {
                msg[ln + 1 + i + a + bC + bQ + bPassword + bSessionInformation] = T_b[i];
            }
        }

        byte[] hash = hmac(macAlgorithm, key, msg);

        // Dynamic truncation: the low nibble of the last byte picks a 4-byte window whose top bit
        // is masked, so the value is a non-negative 31-bit int; for 6 digits the code is that
        // value mod 1000000.
        int offset = hash[hash.length - 1] & 0xf;

        int binCode = (hash[offset] & 0x7f) << 24 | (hash[offset + 1] & 0xff) << 16
                | (hash[offset + 2] & 0xff) << 8 | (hash[offset + 3] & 0xff);
        SecureCharBuffer otp = SecureCharBuffer.fromInt(binCode % POWERS_OF_TEN[codeDigits]);
        int length = otp.length();
        // Short values are padded on the left, e.g. 4711 with 6 digits gets a padding of two.
        if(length < codeDigits) {
            int padding = codeDigits - length;
            otp.padLeft(padding);
        }
        return otp;
    }

    /**
     * Checks that the challenge is non-empty and that each character fits the suite's n, a or h
     * format; the declared length only has to lie between 4 and 64.
     */
    private static void validateChallenge(String data, String q) {
        if (q == null || q.length() == 0) {
            throw new RuntimeException("Invalid challenge");
        }
        String qu = data.toLowerCase();
        int ix = qu.indexOf("q");
        int num;
        if(ix != -1) {
            num = Integer.parseInt(qu.substring(ix + 2, ix + 4));
            if(num < 4 || num > 64) {
                throw new RuntimeException("Invalid question length in OCRA suite");
            }
            switch(qu.charAt(ix + 1)) {
            case 'n':
                for(int i = 0; i < q.length(); i++) {
                    char c = q.charAt(i);
                    if(c < '0' || c > '9') {
                        throw new RuntimeException("Invalid challenge format (numeric expected)");
                    }
                }
                break;

            case 'a':
                for(int i = 0; i < q.length(); i++) {
                    char c = Character.toLowerCase(q.charAt(i));
                    // Letters are lowercased first, so the alphanumeric and hex checks accept
                    // either case.
                    if((c < '0' || c > '9') && (c < 'a' || c > 'z')) {
                        throw new RuntimeException(
                                "Invalid challenge format (alphanumeric expected)");
                    }
                }
                break;

            case 'h':
                for(int i = 0; i < q.length(); i++) {
                    char c = Character.toLowerCase(q.charAt(i));
                    if((c < '0' || c > '9') && (c < 'a' || c > 'f')) {
                        throw new RuntimeException(
                                "Invalid challenge format (hexadecimal expected)");
                    }
                }
                break;

            default:
                throw new RuntimeException("Invalid question format in OCRA suite");
            }
        }
    }

    /**
     * Any failure, such as an unknown algorithm name or an empty or null key, surfaces as an
     * unchecked RuntimeException wrapping the cause.
     */
    public static byte[] hmac(String macAlgorithm, byte[] key, byte[] data) {
        try {
            Mac mac = Mac.getInstance(macAlgorithm);
            SecretKeySpec secret = new SecretKeySpec(key, "RAW");

            mac.init(secret);
            return mac.doFinal(data);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

}
