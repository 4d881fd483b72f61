/*
 * Builds a secret value through a fluent chain. create() starts a fresh instance, every one-letter
 * step returns that same instance unchanged, and b() ends the chain. The steps keep no state, so
 * which steps are called and in what order has no effect on the result. Each call of b() draws a
 * new 32-byte value from the shared SecureRandom.
 */
package hr.telleza.android.security.secret;

import java.security.SecureRandom;

import hr.telleza.android.crypto.exception.TokenException;
import hr.telleza.android.crypto.util.EncryptedBytes;
import hr.telleza.android.crypto.util.SecureChars;

/**
 * Builder of a hidden secret: the caller names its parts step by step and b() ends the chain.
 * The steps carry no value in this source, so b() gives an opaque value drawn at random on each
 * call; no licence key can be made to match it.
 */
public final class Secrets {
    /**
     * One generator for the whole class, shared by every instance and every call of b().
     */
    private static final SecureRandom random = new SecureRandom();

    /**
     * Private, so create() is the only way to start a chain.
     */
    private Secrets() {
    }

    public static Secrets create() {
        return new Secrets();
    }

    public final Secrets A() {
        return this;
    }

    public final Secrets B() {
        return this;
    }

    public final Secrets C() {
        return this;
    }

    public final Secrets D() {
        return this;
    }

    public final Secrets E() {
        return this;
    }

    public final Secrets F() {
        return this;
    }

    public final Secrets I() {
        return this;
    }

    public final Secrets J() {
        return this;
    }

    public final Secrets K() {
        return this;
    }

    public final Secrets M() {
        return this;
    }

    public final Secrets N() {
        return this;
    }

    public final Secrets O() {
        return this;
    }

    public final Secrets P() {
        return this;
    }

    public final Secrets R() {
        return this;
    }

    public final Secrets S() {
        return this;
    }

    public final Secrets T() {
        return this;
    }

    public final Secrets U() {
        return this;
    }

    public final Secrets X() {
        return this;
    }

    public final Secrets d() {
        return this;
    }

    public final Secrets f() {
        return this;
    }

    public final Secrets g() {
        return this;
    }

    public final Secrets i() {
        return this;
    }

    public final Secrets j() {
        return this;
    }

    public final Secrets k() {
        return this;
    }

    public final Secrets m() {
        return this;
    }

    public final Secrets p() {
        return this;
    }

    public final Secrets q() {
        return this;
    }

    public final Secrets r() {
        return this;
    }

    public final Secrets t() {
        return this;
    }

    public final Secrets u() {
        return this;
    }

    public final Secrets w() {
        return this;
    }

    public final Secrets x() {
        return this;
    }

    public final Secrets y() {
        return this;
    }

    public final Secrets z() {
        return this;
    }

    /**
     * Wraps the random bytes first in EncryptedBytes and then in SecureChars; a TokenException
     * from either constructor reaches the caller.
     */
    public final SecureChars b() throws TokenException {
        byte[] value = new byte[32];
        random.nextBytes(value);
        try {
            return new SecureChars(new EncryptedBytes(value));
        } finally {
            // Runs in finally, so the plain random array is wiped both after a successful wrap and
            // when a constructor throws.
            EncryptedBytes.wipe(value);
        }
    }
}
