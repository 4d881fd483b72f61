/*
 * Checks a licence key by regenerating the expected key from the identifier with LicenceKeyHasher
 * and comparing it to the given key with SecureChars.equals.
 */
package hr.telleza.android.licence;

import java.util.Objects;

import hr.telleza.android.crypto.exception.TokenException;
import hr.telleza.android.crypto.util.SecureChars;

public final class LicenceValidator {

    private final LicenceKeyHasher hasher;

    public LicenceValidator(LicenceKeyHasher hasher) {
        this.hasher = hasher;
    }

    public final boolean isValid(SecureChars key, String identifier) {
        Objects.requireNonNull(key, "licence key cannot be null");
        try {
            // An empty key is rejected without hashing. A TokenException from hashing also yields
            // false, but unchecked exceptions such as HashingException propagate to the caller.
            if (key.length() != 0) {
                SecureChars generated = SecureChars.fromString(hasher.hashIdentifier(SecureChars.fromString(identifier)));
                return key.equals(generated);
            }
        } catch (TokenException e) {
            // treated as an invalid key
        }
        return false;
    }

}
