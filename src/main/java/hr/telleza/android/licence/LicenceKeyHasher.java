/*
 * Derives a licence key string from an identifier. The identifier's chars are the PBE password and
 * the salt comes from the preferences value decrypted with PassThroughCrypter. The
 * runtime-assembled iteration count and key length feed the configured SecretKeyFactory. The
 * encoded secret is digested, hex-encoded and split into groups by the GroupFormatter. A new
 * factory and digest are created on every call, and JCA lookup or key-spec failures are rethrown
 * as the unchecked HashingException.
 */
package hr.telleza.android.licence;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Objects;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import hr.telleza.android.crypto.cipher.PassThroughCrypter;
import hr.telleza.android.crypto.exception.TokenException;
import hr.telleza.android.crypto.util.Pipeline;
import hr.telleza.android.crypto.util.SecureChars;

public final class LicenceKeyHasher {
	
    /**
     * Unchecked, so callers of hashIdentifier only need to declare TokenException. It carries the
     * original JCA exception as its cause.
     */
    public static final class HashingException extends RuntimeException {

        public HashingException() {
            super();
        }

        public HashingException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    // algorithm names and key parameters are assembled at runtime
	private final static SecureChars keyFactoryAlgorithm = Pipeline.create().stepH().stepL().stepW().wrapE().stepY().stepU().wrapO().stepS().wrapQ().stepA().stepG().stepQ().wrapL().wrapN().wrapS().stepG().stepV().wrapG().execute();
	private final static SecureChars digestAlgorithm = Pipeline.create().wrapS().stepG().stepV().wrapG().execute();
	private final static SecureChars unusedConfig = Pipeline.create().wrapI().wrapK().stepP().stepB().stepF().wrapI().stepA().wrapX().stepS().stepC().wrapK().stepA().stepP().wrapJ().stepC().stepN().wrapR().wrapU().stepT().wrapM().stepN().wrapP().wrapM().stepT().wrapH().wrapJ().stepN().stepU().wrapR().wrapU().wrapM().stepT().wrapH().wrapQ().stepR().stepU().wrapR().wrapM().stepO().wrapM().wrapI().wrapN().wrapM().wrapH().wrapQ().wrapY().wrapJ().wrapN().wrapM().stepT().wrapH().wrapR().wrapU().stepN().wrapM().stepT().stepN().stepT().wrapH().wrapK().stepN().wrapF().wrapL().wrapQ().wrapM().wrapN().stepT().wrapH().wrapJ().stepO().wrapF().wrapM().wrapV().wrapL().wrapY().wrapJ().wrapN().wrapF().wrapM().stepT().wrapV().wrapY().stepN().stepO().wrapL().wrapP().wrapM().wrapV().stepR().wrapQ().stepE().wrapY().wrapV().execute();
	/**
	 * These values are parsed from pipeline output once, when the class is initialised.
	 */
	private final static int iterationCount = Integer.parseInt(Pipeline.create().wrapG().wrapV().wrapV().wrapV().execute().toString());
	private final static int keyLength = Integer.parseInt(Pipeline.create().stepU().wrapP().stepM().execute().toString());
	private final static int groupSize = Integer.parseInt(Pipeline.create().stepT().execute().toString());

    /**
     * Prints the stack trace and then rethrows as HashingException so the failure still reaches
     * the caller.
     */
    private static SecretKey deriveKey(PBEKeySpec spec, SecretKeyFactory factory) {
        try {
            return factory.generateSecret(spec);
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
            throw new HashingException("Invalid key received for generating secret.", e);
        }
    }

    private static SecretKeyFactory createKeyFactory() {
        try {
            return SecretKeyFactory.getInstance(keyFactoryAlgorithm.toString());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            throw new HashingException("No algorithm found for SecretKeyFactory.", e);
        }
    }

    private static MessageDigest createDigest() {
        try {
            return MessageDigest.getInstance(digestAlgorithm.toString());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            throw new HashingException("No algorithm found for SHA-1.", e);
        }
    }
    
	private final GroupFormatter grouper;
    private final SecureChars preferences;
    
    /**
     * Neither argument is checked here; both are first used inside hashIdentifier.
     */
    public LicenceKeyHasher(GroupFormatter grouper, SecureChars preferences) {
        this.grouper = grouper;
		this.preferences = preferences;
    }
    
    public final String hashIdentifier(SecureChars identifier) throws TokenException {
		Objects.requireNonNull(identifier);
		// An empty identifier is rejected before any key derivation work.
		if (identifier.length() == 0) {
            throw new IllegalArgumentException("Identifier cannot be empty string.");
        }
        // The salt argument is the byte array produced by decrypting the preferences value. The
        // key length is given in bits, as PBEKeySpec expects.
        PBEKeySpec spec = new PBEKeySpec(identifier.toChars(), preferences.getEncrypted().decryptWith(PassThroughCrypter.getInstance()), iterationCount, keyLength);
        SecretKey secret = deriveKey(spec, createKeyFactory());
        MessageDigest digest = createDigest();
        // The digest runs over the derived secret's encoded bytes, not over the identifier itself.
        byte[] hash = digest.digest(secret.getEncoded());
        return grouper.format(HexEncoder.toHex(hash), groupSize);
    }

}
