package hr.telleza.android.oath.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hr.telleza.android.security.CryptoOperation;
import hr.telleza.android.token.Token;
import hr.telleza.android.utils.SecureCharBuffer;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The app's token type (Token.TOKEN_TYPE 5) against the published HOTP vectors of RFC 4226. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AesTokenStoreTest {

    private static final byte[] SECRET = "12345678901234567890".getBytes(StandardCharsets.US_ASCII);

    /** The PIN-derived key: any 16 bytes that depend on the PIN do. */
    private static final CryptoOperation PIN_KEY = (variant, pin, id, size) -> {
        byte[] key = new byte[size];
        Arrays.fill(key, (byte) pin.length());
        return key;
    };

    private static Token activatedToken() throws Exception {
        // What SecretSerializer reads: version, serial, slot count, then one HOTP slot (field count,
        // type, check digit, algorithm, attempts, digits, counter, suite, secret, data length,
        // offset, key, iv), as activation hands it to Token.deserialize.
        Token token = Token.deserialize(new Object[] {1, "TEST0001", 1,
                12, 1, false, "HOTP", 0, 6, 0L, "OATH", SECRET.clone(), SECRET.length, -1, new byte[16], new byte[16]});
        // Stored locked with the PIN, unlocked with it for use.
        token.lock(SecureCharBuffer.fromString("1234"), PIN_KEY);
        token.unlock(SecureCharBuffer.fromString("1234"), PIN_KEY);
        return token;
    }

    private static String text(SecureCharBuffer code) {
        return new String(code.getChars(), 0, code.length());
    }

    @Test
    public void codesFollowRfc4226() throws Exception {
        Token token = activatedToken();
        assertTrue(token instanceof AesTokenStore);
        String[] expected = {"755224", "287082", "359152", "969429", "338314"};
        for (String code : expected) {
            assertEquals(code, text(token.generateCode()));
        }
    }
}
