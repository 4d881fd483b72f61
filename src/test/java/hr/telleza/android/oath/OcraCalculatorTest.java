package hr.telleza.android.oath;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** One-time codes of OCRA suites, as RFC 6287 builds their message. */
public class OcraCalculatorTest {

    @Test
    public void aTimeStepInSecondsAddsNoSessionBytes() {
        // Suite, a zero byte and the 8-byte time step; the "s" of "T30S" is no session field.
        char[] code = OcraCalculator.generateOcra("OCRA-1:HOTP-SHA1-6:T30S",
                "12345678901234567890".getBytes(StandardCharsets.US_ASCII), "0", null, 0x132d0b6L).getChars();
        assertEquals("916508", new String(code, 0, 6));
    }

    @Test
    public void aNumericChallengeGoesInAsItsHexValue() {
        // RFC 6287's one-way challenge-response example for the challenge 11111111.
        char[] code = OcraCalculator.generateOcra("OCRA-1:HOTP-SHA1-6:QN08",
                "12345678901234567890".getBytes(StandardCharsets.US_ASCII), "0", "11111111", null).getChars();
        assertEquals("243178", new String(code, 0, 6));
    }
}
