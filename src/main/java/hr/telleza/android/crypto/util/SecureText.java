package hr.telleza.android.crypto.util;

/**
 * Secure text buffer that holds an encrypted sequence of characters as {@link SecureChars}.
 */
public final class SecureText {
    private SecureChars secret;

    /**
     * Creates new instance from given string.
     *
     * @param s may be null, in which case the held secret is null
     * @return string buffer instance
     */
    public static SecureText fromString(final String s) {
        final SecureText secureString = new SecureText();
        secureString.secret = SecureChars.fromString(s);
        return secureString;
    }

    /**
     * @return encrypted sequence of characters
     */
    public final SecureChars getSecret() {
        return secret;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        SecureText text = (SecureText) o;

        return secret != null ? secret.equals(text.secret) : text.secret == null;

    }

    @Override
    public final int hashCode() {
        return secret != null ? secret.hashCode() : 0;
    }

    @Override
    public final String toString() {
        return secret != null ? secret.toString() : null;
    }
}
