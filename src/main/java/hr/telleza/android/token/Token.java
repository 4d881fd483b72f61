/*
 * Base type for the app's tokens. It turns a serialized stream or an argument array into a
 * concrete token, and it tracks the locked/unlocked state around keys derived from the pin. Static
 * deserialize picks the subclass from the fixed TOKEN_TYPE constant, not from anything in the
 * stream, and each subclass constructor reads its own data. lock and unlock derive 16 key bytes
 * from the pin and getSerial through CryptoOperation, then pass them to importKeys or updateKeys.
 * Only unlock can set the unlocked flag. Subclasses supply code generation, key handling, the
 * serial, serializers and wiping.
 */
package hr.telleza.android.token;

import android.util.Log;

import hr.telleza.android.AppConstants;
import hr.telleza.android.parcel.ValueSerializer;
import hr.telleza.android.security.CryptoOperation;
import hr.telleza.android.token.cap.CapToken;
import hr.telleza.android.oath.AesOathToken;
import hr.telleza.android.oath.OathToken;
import hr.telleza.android.oath.store.Aes8TokenStore;
import hr.telleza.android.oath.store.AesTokenStore;
import hr.telleza.android.oath.store.OathTokenStore;
import hr.telleza.android.oath.store.QrToken;
import hr.telleza.android.token2.SxsToken;
import hr.telleza.android.utils.ArrayFormatter;
import hr.telleza.android.utils.SecureCharBuffer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public abstract class Token {

    /**
     * Taken from AppConstants.MAX_RETRY_COUNT when the class loads, so every deserialize call
     * takes the same branch whatever the stream holds.
     */
    private static final int TOKEN_TYPE = AppConstants.MAX_RETRY_COUNT;

    /**
     * Unlocked flag read by isUnlocked. It is false after construction and after lock, and unlock
     * sets it to the result of updateKeys.
     */
    private boolean tokenType;

    protected Token() {
        tokenType = false;
    }

    /**
     * Never assigns the flag, so it stays at its default of false; CapToken uses this constructor.
     */
    public Token(byte marker) {
    }

    /**
     * Each branch hands the stream to the chosen subclass constructor, which consumes the token
     * data itself. The final branch reads one int only to report it, then throws the unchecked
     * TokenException.
     */
    public static Token deserialize(ObjectInputStream objectinputstream) throws IOException, ClassNotFoundException {
        Token token;
        if (TOKEN_TYPE == 0) {
            token = new SxsToken(objectinputstream);
        } else if (TOKEN_TYPE == 1) {
            // CapToken expects the stream to start with the int 1, which FixedDataSerializer
            // checks; any other value throws TokenException.
            token = new CapToken(objectinputstream);
        } else if (TOKEN_TYPE == 2) {
            token = new OathToken(objectinputstream);
        } else if (TOKEN_TYPE == 4) {
            token = new AesOathToken(objectinputstream);
        } else if (TOKEN_TYPE == 3) {
            token = new OathTokenStore(objectinputstream);
        } else if (TOKEN_TYPE == 5) {
            token = new AesTokenStore(objectinputstream);
        } else if (TOKEN_TYPE == 6) {
            token = new QrToken(objectinputstream);
        } else if (TOKEN_TYPE == 7) {
            token = new Aes8TokenStore(objectinputstream);
        } else {
            final int tokenType = objectinputstream.readInt();
            Log.d("TOKEN", "Unknown token type " + tokenType);
            throw new TokenException(tokenType, "Unknown token type " + tokenType);
        }
        return token;
    }

    /**
     * For types 3, 5, 6 and 7 (the store and QR classes), the array is rewritten through
     * ValueSerializer and read back as an object stream. Every other type goes through
     * ArrayFormatter.toStream.
     */
    public static Token deserialize(Object args[]) throws IOException, ClassNotFoundException {
        if (TOKEN_TYPE == 3 || TOKEN_TYPE == 5 || TOKEN_TYPE == 6 || TOKEN_TYPE == 7) {
            return deserialize(serialize(args));
        } else {
            return deserialize(ArrayFormatter.toStream(args));
        }
    }

    /**
     * Writes every element with ValueSerializer into an in-memory buffer and returns an
     * ObjectInputStream over the bytes. On an IOException it logs only in debug builds and returns
     * null, which deserialize passes straight on.
     */
    private static ObjectInputStream serialize(Object args[]) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(2048);
        ObjectOutputStream objectOutputStream = null;
        try {
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            for (Object object : args) {
                ValueSerializer.write(objectOutputStream, object);
            }
            // ObjectOutputStream buffers block data, so it must be flushed before toByteArray;
            // otherwise the last values would be missing from the copy.
            objectOutputStream.flush();
            byteArrayOutputStream.flush();
            byte[] buffer = byteArrayOutputStream.toByteArray();
            if (AppConstants.DEBUG_LOGGING) Log.d("UTILS_ARRAYS", "End of writing. byteArrayOutputStream.size=" + byteArrayOutputStream.size() + " buffer.length=" + buffer.length);
            // The new ObjectInputStream reads the header that the ObjectOutputStream constructor
            // wrote; a bad header surfaces as the StreamCorruptedException below.
            return new ObjectInputStream(new ByteArrayInputStream(buffer));
        } catch (final StreamCorruptedException streamCorruptedException) {
            if (AppConstants.DEBUG_LOGGING) Log.e("UTILS_ARRAYS", streamCorruptedException.getMessage(), streamCorruptedException);
        } catch (final IOException ioException) {
            if (AppConstants.DEBUG_LOGGING) Log.e("UTILS_ARRAYS", ioException.getMessage(), ioException);
        } finally {
            // Both streams are closed on success and on failure, and errors from close are
            // ignored.
            if (objectOutputStream != null) {
                try { objectOutputStream.close(); } catch (final IOException exception) { }
            }
            try { byteArrayOutputStream.close(); } catch (final IOException exception) { }
        }
        return null;
    }

    /**
     * Derives 16 bytes with VARIANT_2 and lets importKeys re-protect the keys; CapToken encrypts
     * its master key with them. The flag is cleared whatever importKeys returns.
     */
    public final void lock(SecureCharBuffer pin2, CryptoOperation operation) {
        if (AppConstants.DEBUG_LOGGING) Log.d("Token", "Lock token with pin");
        final byte keys[] = operation.execute(CryptoOperation.Variant.VARIANT_2, pin2, getSerial(), 16);
        importKeys(keys);
        tokenType = false;
        if (AppConstants.DEBUG_LOGGING) Log.d("Token", "Lock token with pin success!");
        if (AppConstants.DEBUG_LOGGING) Log.d("Token", toString());
    }

    public final boolean isUnlocked() {
        return tokenType;
    }

    /**
     * Receives the pin-derived bytes from lock.
     */
    protected abstract boolean importKeys(byte[] bs);

    public abstract SecureCharBuffer generateCode();

    public abstract SecureCharBuffer generateResponse(String string);

    public abstract SecureCharBuffer generateToken(String string);

    /**
     * Mirror of lock using VARIANT_3 and updateKeys. The flag becomes whatever updateKeys returns,
     * and CapToken's version always returns true.
     */
    public final void unlock(SecureCharBuffer pin2, CryptoOperation operation) {
        if (AppConstants.DEBUG_LOGGING) Log.d("Token", "Unlock token with pin");
        final byte keys[] = operation.execute(CryptoOperation.Variant.VARIANT_3, pin2, getSerial(), 16);
        tokenType = updateKeys(keys);
        if (AppConstants.DEBUG_LOGGING) Log.d("Token", "Unlock token with pin success!");
        if (AppConstants.DEBUG_LOGGING) Log.d("Token", toString());
    }

    protected abstract boolean updateKeys(byte[] bs);

    public abstract int getResponseLength();

    /**
     * Also feeds key derivation in lock and unlock, so it must give the same value for a token
     * across both calls.
     */
    public abstract String getSerial();

    /**
     * CapToken's constructor reads the fixed data; volatile data (the ATC counter in CapToken) is
     * read and written separately.
     */
    public abstract Externalizable getFixedDataSerializer();

    public abstract Externalizable getVolatileDataSerializer();

    public abstract void setObserver(TokenObserver observer);

    public abstract void wipe();
}
