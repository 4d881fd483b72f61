/*
 * Generates one-time codes from stored card data. Each public generate method first advances the
 * transaction counter, then generateAc derives a Triple-DES session key from the card master key
 * and that counter and MACs fixed transaction fields into an eight-byte cryptogram. buildResponse
 * lays the counter, cryptogram and issuer data into a buffer, and compressToken keeps only the
 * bits the issuer bitmap selects, as one number. The keys record and atcCounter are the shared
 * state: generateAc and encodeAtc must run after incrementAtc so that the cryptogram and the
 * response carry the same counter.
 */
package hr.telleza.android.token.cap;

import android.util.Log;

import hr.telleza.android.AppConstants;
import hr.telleza.android.security.CryptoUtils;
import hr.telleza.android.crypto.padding.Iso7816Padding;
import hr.telleza.android.token.Token;
import hr.telleza.android.token.TokenObserver;
import hr.telleza.android.utils.ArrayFormatter;
import hr.telleza.android.utils.ByteBlock;
import hr.telleza.android.utils.HexUtils;
import hr.telleza.android.utils.SecureCharBuffer;

import java.io.ByteArrayOutputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CapToken extends Token {
    /**
     * Eight-byte IV for the CBC pass in desMac, one DES block long.
     */
    private static final byte[] zeroIv = {
            0, 0, 0, 0, 0, 0, 0, 0
    };
    /**
     * Seed for the older key in the first derivation step of computeCryptogram, which only reads
     * it.
     */
    private static final byte[] zeroKey = new byte[16];
    private TokenObserver observer;
    /**
     * Package-private, so other classes in this package can reach the card record; importKeys and
     * updateKeys replace it as a whole.
     */
    TokenRecord keys;
    /**
     * Transaction counter; encodeAtc writes it into both the cryptogram input and the response.
     */
    int atcCounter = 0;
    private CapTokenMarker capTokenMarker;

    /**
     * Hands this instance to a FixedDataSerializer and lets it read from the stream; any
     * IOException or ClassNotFoundException from readExternal propagates to the caller.
     */
    public CapToken(ObjectInput objectinput) throws IOException, ClassNotFoundException {
        super((byte) 0);
        capTokenMarker = new CapTokenMarker((byte) 0);
        Externalizable fixedDataSerializator = getFixedDataSerializer();
        fixedDataSerializator.readExternal(objectinput);
    }

    /**
     * Layout is an optional PAN sequence byte, a fixed marker byte, two counter bytes, eight
     * cryptogram bytes and eight issuer data bytes. With the 0x40 flag bit set these take offsets
     * 0, 1, 2–3, 4–11 and 12–19, so the bitmap needs at least 20 bytes, or 19 without the flag.
     */
    private SecureCharBuffer buildResponse(byte cryptogram[], byte atcBytes[]) {
        if (AppConstants.DEBUG_LOGGING) {
            Log.v("CAPTOKEN", "cryptogram: " + ByteBlock.toHex(cryptogram) + "\n" + "atcBytes: " + ByteBlock.toHex(atcBytes));
        }
        byte compressedCap[] = keys.getIssuerProprietaryBitmap();
        byte proprietaryData[] = new byte[compressedCap.length];
        byte caFlag = keys.getIssuerAuthenticationFlag()[0];
        int offset = 0;
        if ((caFlag & 64) != 0) {
            proprietaryData[0] = keys.getPanSequenceNumber()[0];
            offset = 1;
        }
        int offset2 = offset;
        int offset3 = offset2 + 1;
        proprietaryData[offset2] = Byte.MIN_VALUE;
        int offset4 = offset3 + 2;
        System.arraycopy(atcBytes, 0, proprietaryData, offset3, 2);
        System.arraycopy(cryptogram, 0, proprietaryData, offset4, 8);
        // The caller's cryptogram array is zeroed once copied; compressToken later zeroes
        // proprietaryData too.
        Arrays.fill(cryptogram, (byte) 0);
        System.arraycopy(keys.getIssuerApplicationData(), 0, proprietaryData, offset4 + 8, 8);
        return compressToken(proprietaryData, compressedCap);
    }

    /**
     * Single-DES CBC-MAC: encrypts the first dataLen bytes with the zero IV and keeps the last
     * eight-byte block. dataLen must be a multiple of 8 under NoPadding; any failure is logged and
     * null is returned.
     */
    private static byte[] desMac(byte[] key, byte data[], int dataLen) {
        byte mac[];
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "DES");
            IvParameterSpec ivSpec = new IvParameterSpec(zeroIv);
            Cipher cipher = Cipher.getInstance("DES/CBC/NoPadding");
            // Mode 1 is Cipher.ENCRYPT_MODE.
            cipher.init(1, secretKeySpec, ivSpec);
            byte[] cipherbuffer = cipher.doFinal(data, 0, dataLen);
            byte messageDigest[] = new byte[8];
            System.arraycopy(cipherbuffer, cipherbuffer.length - 8, messageDigest, 0, 8);
            mac = messageDigest;
        } catch (Exception e) {
        	Log.e("CAPTOKEN", e.getMessage(), e);
        	mac = null;
        }
        return mac;
    }

    // Derives the session key by walking the ATC digits in base 4, then MACs the transaction data with it
    private static byte[] computeCryptogram(byte cardMasterKey[], byte amountAuthorized[], byte amountOther[], byte terminalCountryCode[], byte terminalVerificationResults[], byte currencyCode[], byte transactionDate[], byte transactionType[], byte unpredictableNumber[], byte aip[], byte atc[], byte issuerApplicationData[]) {
        // Counter bytes are read big-endian; only atc[0] and atc[1] are used.
        int atcValue = ((atc[0] & 255) << 8) | (atc[1] & 255);
        byte tmpKey[] = zeroKey;
        // The counter becomes eight base-4 digits, right-aligned with leading zeros. For example,
        // 5 gives 0,0,0,0,0,0,1,1: 5 % 4 = 1 goes to slot 7, 5 / 4 = 1 and 1 % 4 = 1 goes to slot
        // 6.
        int transactionCounter[] = new int[8];
        int transactionCounterLen = 8;
        int atcValue2 = atcValue;
        while (atcValue2 > 0) {
            transactionCounterLen--;
            transactionCounter[transactionCounterLen] = atcValue2 % 4;
            atcValue2 /= 4;
        }
        // Each step encrypts the older key under the newer one, altered by one digit, then shifts
        // both roles forward, so every step depends on the two most recent keys.
        byte tmpKey2[] = cardMasterKey;
        int i = 0;
        for (; i < 7; i++) {
            byte tmpKey3[] = encryptBlockDesEde(tmpKey2, tmpKey, transactionCounter[i]);
            tmpKey = tmpKey2;
            tmpKey2 = tmpKey3;
        }
        // The eighth digit's result is XORed with the key from the step before it to give the
        // final double-length session key.
        byte doubleDesKey[] = encryptBlockDesEde(tmpKey2, tmpKey, transactionCounter[i]);
        for (int i3 = 0; i3 < 16; i3++) {
            doubleDesKey[i3] = (byte) (doubleDesKey[i3] ^ tmpKey[i3]);
        }
        ParityUtils.setOddParity(doubleDesKey);
        // Field order here is the MAC input order and must not change. ByteArrayOutputStream
        // writes to memory, so the declared IOException does not arise.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            byteArrayOutputStream.write(amountAuthorized);
            byteArrayOutputStream.write(amountOther);
            byteArrayOutputStream.write(terminalCountryCode);
            byteArrayOutputStream.write(terminalVerificationResults);
            byteArrayOutputStream.write(currencyCode);
            byteArrayOutputStream.write(transactionDate);
            byteArrayOutputStream.write(transactionType);
            byteArrayOutputStream.write(unpredictableNumber);
            byteArrayOutputStream.write(aip);
            byteArrayOutputStream.write(atc);
            byteArrayOutputStream.write(issuerApplicationData);
        } catch (IOException e) {
        }
        byte data[] = byteArrayOutputStream.toByteArray();
        if (AppConstants.DEBUG_LOGGING) {
            Log.v("CAPTOKEN", "data: " + ByteBlock.toHex(data));
        }
        Iso7816Padding padding = new Iso7816Padding();
        // The padded length must be a multiple of 8 for the NoPadding ciphers in computeMacDesEde.
        return computeMacDesEde(doubleDesKey, padding.pad(data, data.length));
    }

    /**
     * Returns the eight-byte cryptogram directly when no track is given. Otherwise the
     * parity-adjusted cryptogram serves as a DES key to MAC the packed track data.
     */
    private byte[] generateAc(byte amountAuthorized[], byte terminalCountryCode[], byte currencyCode[], byte transactionDate[], byte transactionType[], byte unpredictableNumber[], String track[]) {
        if (AppConstants.DEBUG_LOGGING) {
            Log.v("CAPTOKEN", "amountAuthorized: " + ByteBlock.toHex(amountAuthorized) + "\n" + "terminalCountryCode: " + ByteBlock.toHex(terminalCountryCode));
            Log.v("CAPTOKEN", "currencyCode: " + ByteBlock.toHex(currencyCode) + "\n" + "transactionDate: " + ByteBlock.toHex(transactionDate));
            Log.v("CAPTOKEN", "transactionType: " + ByteBlock.toHex(transactionType) + "\n" + "unpredictableNumber: " + ByteBlock.toHex(unpredictableNumber));
            Log.v("CAPTOKEN", "tds: " + ArrayFormatter.format(track));
        }
        byte cardMasterKey[] = keys.getCardMasterKey();
        // The other-amount field is always six zero bytes here.
        byte[] amountOther = {
                0, 0, 0, 0, 0, 0
        };
        byte[] terminalVerificationResults = keys.getTerminalVerificationResults();
        byte[] un = unpredictableNumber;
        // Left-pads the unpredictable number to four bytes; a two-byte challenge 12 34 becomes 00
        // 00 12 34. Longer inputs give a negative offset, so arraycopy throws.
        if (unpredictableNumber.length != 4) {
            un = new byte[4];
            System.arraycopy(unpredictableNumber, 0, un, 4 - unpredictableNumber.length, unpredictableNumber.length);
        }
        // encodeAtc reads the counter the calling generate method has already incremented.
        byte[] data = computeCryptogram(cardMasterKey, amountAuthorized, amountOther, terminalCountryCode, terminalVerificationResults, currencyCode, transactionDate, transactionType, un, keys.getApplicationInterchangeProfile(), encodeAtc(), keys.getIssuerApplicationPayload());
        if (track == null || track.length == 0) {
            return data;
        }
        if (AppConstants.DEBUG_LOGGING) {
            Log.v("CAPTOKEN", "ac: " + ByteBlock.toHex(data));
        }
        // setOddParity works in place on the array that desMac then uses as its key.
        ParityUtils.setOddParity(data);
        if (AppConstants.DEBUG_LOGGING) {
            Log.v("CAPTOKEN", "ac after parity: " + ByteBlock.toHex(data));
        }
        Iso7816Padding padding = new Iso7816Padding();
        byte dataBytes[] = packTrackData(track);
        byte dataBytes2[] = padding.pad(dataBytes, dataBytes.length);
        byte msg[] = desMac(data, dataBytes2, dataBytes2.length);
        return msg;
    }

    /**
     * Joins the entries with an 'F' after each one and drops the last character when the total
     * length is odd. {"1234"} gives "1234F", trimmed to "1234", which yields bytes 12 34; {"123"}
     * gives "123F", which yields 12 3F.
     */
    private static byte[] packTrackData(String tds[]) {
        StringBuffer tmp = new StringBuffer();
        for (int i = 0; i < tds.length; i++) {
            String item = tds[i];
            if (item != null) {
                item.length();
            }
            tmp.append(item);
            tmp.append('F');
        }
        int length = tmp.length();
        if (length % 2 == 1) {
            tmp.setLength(length - 1);
        }
        return HexUtils.fromHex(tmp.toString());
    }

    // Packs the bits selected by the issuer proprietary bitmap into a single number
    private static SecureCharBuffer compressToken(byte[] proprietaryData, byte[] issuerProprietaryBitmap) {
        try {
            long compressedToken = 0;
            int index = 0;
            int i = issuerProprietaryBitmap.length - 1;
            while (i >= 0) {
                int keyByte = issuerProprietaryBitmap[i] & 255;
                int mask = 1;
                // Clearing each consumed bitmap bit lets the loop stop once no set bit at or above
                // the mask remains.
                while (keyByte >= mask) {
                    if ((keyByte & mask) != 0) {
                        if ((proprietaryData[i] & mask) != 0) {
                            if (index >= 32) {
                                return SecureCharBuffer.EMPTY;
                            }
                            compressedToken |= 1L << index;
                        }
                        index++;
                        keyByte ^= mask;
                    }
                    mask <<= 1;
                }
                i--;
            }
            if (AppConstants.DEBUG_LOGGING) {
                Log.v("CAPTOKEN", "compressedToken: " + compressedToken + "\n" + "Long(compressedToken).toString(): " + Long.valueOf(compressedToken).toString());
            }
            return SecureCharBuffer.fromLong(compressedToken);
        } finally {
            // Runs on both return paths, so the buffer is zeroed even when EMPTY is returned.
            Arrays.fill(proprietaryData, (byte) 0);
        }
    }

    /**
     * XORs the digit into byte 7 and 240 ^ digit into byte 15 of a copy of the block. Digit 3, for
     * example, gives byte 7 ^= 3 and byte 15 ^= 0xF3. Callers pass digits 0–3, so the % 4 leaves
     * them unchanged. Any failure returns null.
     */
    private static byte[] encryptBlockDesEde(byte key[], byte block[], int atcValue) {
        byte encryptedBytes[] = null;
        byte cipherText[] = new byte[16];
        System.arraycopy(block, 0, cipherText, 0, 16);
        byte transactionCounter = (byte) (atcValue % 4);
        cipherText[7] = (byte) (cipherText[7] ^ transactionCounter);
        cipherText[15] = (byte) (cipherText[15] ^ (240 ^ transactionCounter));
        byte keyBytes[] = expandKey(key);
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "DESede");
            Cipher cipher = Cipher.getInstance("DESede");
            cipher.init(1, secretKeySpec);
            encryptedBytes = new byte[16];
            // Only the first 16 output bytes are kept, which drops any padding block the default
            // transformation adds.
            System.arraycopy(cipher.doFinal(cipherText), 0, encryptedBytes, 0, 16);
        } catch (Exception e) {
        	Log.e("CAPTOKEN", e.getMessage(), e);
        	encryptedBytes = null;
        }
        return encryptedBytes;
    }

    /**
     * Turns a 16-byte two-part key K1|K2 into the 24-byte K1|K2|K1 form DESede expects; the key
     * must have at least 16 bytes.
     */
    private static byte[] expandKey(byte key[]) {
        byte expandedKey[] = new byte[24];
        System.arraycopy(key, 0, expandedKey, 0, 16);
        System.arraycopy(key, 0, expandedKey, 16, 8);
        return expandedKey;
    }

    /**
     * Data longer than eight bytes is CBC-MACed with single DES under the key's first eight bytes,
     * all but the last block. That result is XORed with the last block, and the eight bytes are
     * then encrypted with Triple-DES ECB. For 24 padded bytes, this is a CBC pass over bytes 0–15,
     * an XOR with bytes 16–23, then one Triple-DES block. Returns null on failure.
     */
    private static byte[] computeMacDesEde(byte key[], byte data[]) {
        byte finalData[] = null;
        if (data.length > 8) {
            byte desKey[] = new byte[8];
            System.arraycopy(key, 0, desKey, 0, 8);
            byte first[] = desMac(desKey, data, data.length - 8);
            for (int i2 = 0; i2 < 8; i2++) {
                first[i2] = (byte) (first[i2] ^ data[(data.length - 8) + i2]);
            }
            data = first;
        }
        byte expandedKey[] = expandKey(key);
        try {
            if (AppConstants.DEBUG_LOGGING) {
                Log.v("CAPTOKEN", "data: " + ByteBlock.toHex(data));
            }
            SecretKeySpec secretKeySpec = new SecretKeySpec(expandedKey, "DESede");
            Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
            cipher.init(1, secretKeySpec);
            finalData = cipher.doFinal(data);
        } catch (Exception e) {
        	Log.e("CAPTOKEN", e.getMessage(), e);
        }
        return finalData;
    }

    /**
     * In offline mode the counter does not move, so consecutive codes use the same counter value.
     */
    private void incrementAtc() {
        if (!AppConstants.OFFLINE_MODE) {
            if (AppConstants.DEBUG_LOGGING) {
                Log.d("CAPTOKEN", "increaseAtcValue from " + atcCounter + " to " + (atcCounter + 1));
            }
            atcCounter++;
            if (observer != null) {
            }
        }
    }

    /**
     * Left-pads the hex form to four digits, so 26 becomes "1a", then "001a", then bytes 00 1A;
     * values up to 0xFFFF give exactly two bytes.
     */
    private byte[] encodeAtc() {
        String hex = Integer.toHexString(atcCounter);
        return HexUtils.fromHex("0000".substring(0, Math.max(0, 4 - hex.length())) + hex);
    }

    @Override
    public final SecureCharBuffer generateToken(String challenge) {
        byte unpredictableNumber[] = HexUtils.fromHex(challenge);
        byte amountAuthorized[] = {
            0, 0, 0, 0, 0, 0
        };
        byte currencyCode[] = {
                0, 0
        };
        incrementAtc();
        return buildResponse(generateAc(amountAuthorized, new byte[]{
                0, 0
        }, currencyCode, new byte[]{
                0, 0, 0
        }, new byte[]{
                0
        }, unpredictableNumber, null), encodeAtc());
    }

    @Override
    public final void setObserver(TokenObserver tokenObserver) {
        observer = tokenObserver;
    }

    @Override
    protected final boolean importKeys(byte[] key) {
        byte[] newKeys = CryptoUtils.encryptDes3(key, keys.getCardMasterKey());
        Arrays.fill(keys.getCardMasterKey(), (byte) 0);
        Arrays.fill(key, (byte) 0);
        keys = new TokenRecord(newKeys, keys.getPrimaryAccountNumber(), keys.getPanSequenceNumber(), keys.getTerminalVerificationResults(), keys.getApplicationInterchangeProfile(), keys.getIssuerAuthenticationFlag(), keys.getIssuerApplicationData(), keys.getIssuerProprietaryBitmap(), keys.getMinIadLength());
        return true;
    }

    @Override
    public final SecureCharBuffer generateCode() {
        incrementAtc();
        return buildResponse(generateAc(new byte[]{
                0, 0, 0, 0, 0, 0
        }, new byte[]{
                0, 0
        }, new byte[]{
                0, 0
        }, new byte[]{
                0, 0, 0
        }, new byte[]{
                0
        }, new byte[]{
                0, 0, 0, 0
        }, null), encodeAtc());
    }

    @Override
    public final SecureCharBuffer generateResponse(String rt) {
        String[] track = {rt};
        incrementAtc();
        return buildResponse(generateAc(new byte[]{
                0, 0, 0, 0, 0, 0
        }, new byte[]{
                0, 0
        }, new byte[]{
                0, 0
        }, new byte[]{
                0, 0, 0
        }, new byte[]{
                0
        }, new byte[]{
                0, 0, 0, 0
        }, track), encodeAtc());
    }

    @Override
    protected final boolean updateKeys(byte[] key) {
        byte[] newKeys = CryptoUtils.decryptDes3(key, keys.getCardMasterKey());
        Arrays.fill(keys.getCardMasterKey(), (byte) 0);
        Arrays.fill(key, (byte) 0);
        keys = new TokenRecord(newKeys, keys.getPrimaryAccountNumber(), keys.getPanSequenceNumber(), keys.getTerminalVerificationResults(), keys.getApplicationInterchangeProfile(), keys.getIssuerAuthenticationFlag(), keys.getIssuerApplicationData(), keys.getIssuerProprietaryBitmap(), keys.getMinIadLength());
        return true;
    }

    @Override
    public final int getResponseLength() {
        return 8;
    }

    @Override
    public final String getSerial() {
        return HexUtils.toHex(keys.getPrimaryAccountNumber());
    }

    @Override
    public final Externalizable getFixedDataSerializer() {
        return new FixedDataSerializer(this);
    }

    @Override
    public final Externalizable getVolatileDataSerializer() {
        return new VolatileDataSerializer(this);
    }

    @Override
    public final void wipe() {
        if (keys != null) {
            keys.wipe();
        }
    }

    @Override
    public final String toString() {
        // keys must be non-null when debug logging is on.
        return AppConstants.DEBUG_LOGGING ? "CapToken\n" + "  _atcValue=" + atcCounter + "\n" + keys.toString() : super.toString();
    }

    /**
     * The byte passed to the second constructor is not stored; the outer constructor creates one
     * instance.
     */
    private final class CapTokenMarker {
        private CapTokenMarker() {
        }

        CapTokenMarker(byte marker) {
            this();
        }
    }
}
