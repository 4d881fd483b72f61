package hr.telleza.android.crypto.cipher;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;

import hr.telleza.android.crypto.api.ByteCipher;
import hr.telleza.android.crypto.exception.TokenException;
import hr.telleza.android.crypto.util.EncryptedBytes;

/**
 * Advanced Encryption Standard algorithm with 128 bit encryption key.
 *
 * PRNG = SHA1PRNG
 * Encryption key = PBKDF2WithHmacSHA1
 * Number of iterations = 1000
 * Blocking = CBC
 * Padding = NoPadding (custom)
 * <pre>
 * Encrypted Object Structure:
 * | Field |                  Description                  	|
 * |:-----:|:--------------------------------------------------:|
 * |  LT   |Length type value.
 * |  LV   |Length value. Length of data.
 * |  |---------Data stored in encrypted bytes------------- | |
 * |  |   RND  |  **random bytes [AES block size]**		|
 * |  |   DV   |		**data bytes**						|
 * |  |   |---------Data stored in masked bytes-------------| |
 * |  |   |   PADDING|	**random bytes for padding**		| |
 * |  |   |--------------------------------------------------| |
 * |  |--------------------------------------------------- | |
 *
 * <b>LT - length type</b>
 *
 * <b>LV - length value</b>
 *
 * <b>RND - optional predefined number of random bytes [RND = AES block size]</b>
 *
 * <b>DV - data value</b>
 *
 * <b>PADDING - random bytes filling [RND + DV] up to a multiple of the block size</b>
 *
 * <b>Masked and encrypted object:</b>
 * {@code {LT}{LV}{RND}{DV}*{PADDING}*} -> masked-> encrypted
 *
 * <b>Decrypted and unmasked:</b>
 * {@code {LT}{LV}*{RND}{DV}{PADDING}} -> unmasked-> decrypted
 * </pre>
 */
public abstract class AesCipher implements ByteCipher {
    /**
     * Secure random data generator for salt, random filler and iv generation
     */
    protected static SecureRandom random;
    /**
     * A random first block, set by the constructor: all messages share one key and IV, so it makes
     * equal plaintexts encrypt differently
     */
    private boolean useRandomPrefix;
    /**
     * Cipher used for encryption
     */
    protected Cipher encryptCipher;
    /**
     * Cipher used for decryption
     */
    protected Cipher decryptCipher;
    /**
     * Set only after both ciphers are initialized; until then encrypt and decrypt throw code 18.
     */
    protected boolean initialized;

    /**
     * Creates an instance with prefixed random, with {@link
     * SecureRandom} SHA1PRNG pseudorandom number generator
     *
     * @throws TokenException - handled exceptions
     */
    public AesCipher() throws TokenException {
        try {
            // Must be assigned before initCiphers, because subclass password(), salt() and iv()
            // draw from this generator. The field is static, so each new instance replaces the
            // generator for all instances.
            random = SecureRandom.getInstance("SHA1PRNG");
            // Runs from the superclass constructor, so subclass overrides of password(), salt()
            // and iv() execute before the subclass constructor body and cannot rely on its
            // instance fields.
            initCiphers();
            useRandomPrefix = true;
        } catch (NoSuchAlgorithmException e) {
            throw new TokenException(-31);
        }
    }

    /**
     * Initializations of AES ciphers for encryption and decryption
     *
     * @throws TokenException - handled exceptions
     */
    private synchronized void initCiphers() throws TokenException {
        try {
            final char[] _password = password();
            final byte[] salt = salt();
            // 1000 PBKDF2 iterations producing a 128-bit key, hence AES-128.
            PBEKeySpec pbeKeySpec = new PBEKeySpec(_password, salt, 1000,
                    128);
            SecretKeyFactory pbeSecretKeyFactory = SecretKeyFactory.getInstance(
                    "PBKDF2WithHmacSHA1");
            SecretKey key = pbeSecretKeyFactory.generateSecret(pbeKeySpec);
            // Both ciphers share this key and IV, so decryptCipher reverses exactly what
            // encryptCipher produced. Output from an instance with a different key or IV will not
            // decrypt correctly here.
            IvParameterSpec ivParams = new IvParameterSpec(iv());
            // NoPadding requires every doFinal input to be a whole number of blocks; encrypt and
            // decrypt add their own random padding.
            encryptCipher = Cipher.getInstance("AES/CBC/NoPadding");
            encryptCipher.init(Cipher.ENCRYPT_MODE, key, ivParams);
            decryptCipher = Cipher.getInstance("AES/CBC/NoPadding");
            decryptCipher.init(Cipher.DECRYPT_MODE, key, ivParams);
            initialized = true;
        } catch (GeneralSecurityException e) {
            // On any failure here initialized stays false.
            throw new TokenException(-32);
        }
    }

    /**
     * Method receives byte array to encrypt with {@code AES/CBC/NoPadding} and
     * a key for masking. The method will perform data masking and
     * encryption.
     * <pre>Note: Method is always
     * synchronized</pre>
     *
     * @param aesKey  - the mask key used to xor with input array
     * @param payload - byte array for encryption
     * @return - encrypted and masked object
     * @throws TokenException - handled exceptions
     */
    @Override
    public final synchronized byte[] encrypt(final byte[] payload,
                                             final byte[] aesKey) throws TokenException {
        if (!initialized) {
            throw new TokenException(18);
        }
        try (ByteArrayOutputStream res = new ByteArrayOutputStream();
             ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
            final DataOutputStream dosa = new DataOutputStream(res);
            final DataOutputStream dosb = new DataOutputStream(baos);
            res.toByteArray();
            final int blockSize = encryptCipher.getBlockSize();

            /** Write length and length type of data **/
            if (payload.length < 127) {
                dosa.writeByte(payload.length);
            } else {
                dosa.writeByte(0x7f);
                dosa.writeInt(payload.length);
            }

            /** Write predefined random masking array **/
            if (useRandomPrefix) {
                /** Random filler block for encryption **/
                final byte[] randomPrefix = new byte[blockSize];
                // The prefix is one full block, so it shifts the payload by 16 bytes for AES.
                // decrypt skips it only when its own flag matches.
                random.nextBytes(randomPrefix);
                dosb.write(randomPrefix);
            }
            // At this point baos holds only the prefix, either 0 or blockSize bytes.
            int lengthWithPadding = baos.size() + payload.length;
            // An empty payload without prefix still yields one block of random padding, so the
            // ciphertext is never empty.
            if (lengthWithPadding <= 0) {
                lengthWithPadding = 1;
            }
            // Rounds up to whole blocks, e.g. 20 bytes with a 16-byte block -> 2 units = 32; with
            // the prefix, 36 -> 48.
            int lengthUnits = lengthWithPadding / blockSize;
            if ((lengthWithPadding % blockSize) != 0) {
                lengthUnits += 1;
            }
            final int lengthSize = blockSize * lengthUnits;
            dosb.write(payload);
            /** Write padding for masking array and data **/
            if (lengthSize > baos.size()) {
                // Random bytes fill prefix plus payload up to lengthSize, e.g. 32 - 20 = 12 bytes.
                final byte[] randomSufix =
                        new byte[lengthSize - baos.size()];
                random.nextBytes(randomSufix);
                dosb.write(randomSufix);
            }
            dosb.flush();
            /** Mask the stored bytes **/
            final byte[] baosb = baos.toByteArray();
            try {
                // A null or empty mask skips masking. Otherwise the key repeats cyclically over
                // prefix, payload and padding, and decrypt must be given the same mask.
                if (aesKey != null && aesKey.length > 0) {
                    for (int i = 0; i < baosb.length; i++) {
                        baosb[i] = (byte) (baosb[i] ^ aesKey[i % aesKey.length]);
                    }
                }
                /**
                 * Write to output stream, after the length of the message,
                 * the encrypted object bytes
                 */
                dosa.write(encryptCipher.doFinal(baosb));
                dosa.flush();
                // The result is the header followed by ciphertext whose length is a multiple of
                // the block size.
                return res.toByteArray();
            } finally {
                // Clears the plaintext copy whether or not encryption succeeded.
                EncryptedBytes.wipe(baosb);
            }
        } catch (GeneralSecurityException e) {
            throw new TokenException(-32);
        } catch (IOException e) {
            throw new TokenException(-32);
        }
    }

    /**
     * Password for PBKDF2WithHmacSHA1 Encryption key generation
     */
    public abstract char[] password();

    /**
     * Salt for PBKDF2WithHmacSHA1 Encryption key generation
     */
    public abstract byte[] salt();

    /**
     * Method receives byte array to decrypt with {@code AES/CBC/NoPadding} and
     * a key for unmasking. The method will perform data decryption and
     * unmasking.
     * <pre>Note: Method is always
     * synchronized</pre>
     *
     * @param aesKey  - the mask key used to xor with input array
     * @param payload - byte array for decryption
     * @return - decrypted and unmasked object
     * @throws TokenException - handled exceptions
     */
    @Override
    public final synchronized byte[] decrypt(final byte[] payload,
                                             final byte[] aesKey) throws TokenException {
        if (!initialized) {
            throw new TokenException(18);
        }
        try (ByteArrayInputStream bais = new ByteArrayInputStream(payload)) {
            /** Retrieve the length and length type data **/
            final DataInputStream dis = new DataInputStream(bais);
            // A first byte below 127 is the length itself; 0x7F means the length follows as an
            // int, matching what encrypt writes.
            final byte b = dis.readByte();
            final int lb = b < 127
                    ? (b & 0xFF)
                    : dis.readInt();
            /** Read the payload **/
            byte[] data = new byte[bais.available()];
            // Everything after the header is treated as ciphertext.
            dis.read(data);
            /** Fill the input with random bytes up to a multiple of the block size **/
            if (data.length % encryptCipher.getBlockSize() != 0) {
                // NoPadding doFinal rejects partial blocks, so a short tail is extended with
                // random bytes, e.g. 20 -> 32. Output from encrypt is already a whole number of
                // blocks and skips this.
                byte[] dataTmpWithSuffix = new byte[data.length + encryptCipher.getBlockSize() - (data.length % encryptCipher.getBlockSize())];
                byte[] randomSufix = random.generateSeed(
                        encryptCipher.getBlockSize() - (data.length % encryptCipher.getBlockSize()));
                System.arraycopy(data, 0, dataTmpWithSuffix, 0, data.length);
                System.arraycopy(randomSufix, 0, dataTmpWithSuffix,
                        data.length, randomSufix.length);
                data = dataTmpWithSuffix;
            }
            final byte[] decrypt = decryptCipher.doFinal(data);
            try {
                /** Decrypted data is unmasked and returned **/
                if (aesKey != null && aesKey.length > 0) {
                    // XOR with the same cyclic mask undoes the masking applied before encryption.
                    for (int i = 0; i < decrypt.length; i++) {
                        decrypt[i] = (byte) (decrypt[i] ^ aesKey[i % aesKey.length]);
                    }
                }

                try (ByteArrayInputStream sxsB = new ByteArrayInputStream(
                        decrypt)) {
                    final DataInputStream abis = new DataInputStream(sxsB);
                    /** Skip the random prefix block **/
                    if (useRandomPrefix) {
                        // Must match the flag used at encryption; otherwise the prefix block would
                        // be returned as payload.
                        final byte[] prefix =
                                new byte[encryptCipher.getBlockSize()];
                        abis.read(prefix);
                    }
                    // Only lb bytes are returned; the random padding after them is dropped.
                    data = new byte[lb];
                    abis.read(data);
                    // data is a separate array, so wiping decrypt in the finally block does not
                    // clear the returned value.
                    return data;
                }
            } finally {
                EncryptedBytes.wipe(decrypt);
            }
        } catch (GeneralSecurityException e) {
            throw new TokenException(-32);
        } catch (IOException e) {
            throw new TokenException(-32);
        }
    }

    /**
     * IV for the AES/CBC ciphers
     */
    public abstract byte[] iv();

    @Override
    public void close() {
        // clear cipher
        encryptCipher = null;
        decryptCipher = null;
    }
}
