/*
 * Holds an OATH token's slots and turns them into one-time codes: a plain HOTP/TOTP code from the
 * type-1 slot, an OCRA token from the type-2 slot and an OCRA challenge response from the type-3
 * slot. Each generator looks up its slot by type and derives a counter or time step from the slot
 * and the shared timeOffset. It then calls HotpGenerator or OcraCalculator and writes any advanced
 * counter back into the slot, so slot state changes with each code. Slot secrets are encrypted in
 * place by importKeys and decrypted by updateKeys, while readSlot and writeSlot define the binary
 * layout of one slot.
 */
package hr.telleza.android.oath;

import android.util.Log;

import hr.telleza.android.AppConstants;
import hr.telleza.android.security.CryptoUtils;
import hr.telleza.android.token.Token;
import hr.telleza.android.token.TokenObserver;
import hr.telleza.android.utils.ByteBlock;
import hr.telleza.android.utils.SecureCharBuffer;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

public class OathToken extends Token {
    private final int formatVersion = 1;

    public String serialNumber;
    /**
     * Seconds added to the device clock before a time step is computed, for TOTP and time-based
     * OCRA alike.
     */
    public long timeOffset = 0;
    /**
     * OathSlot entries; generators pick the first one of type 1, 2 or 3, so further slots of the
     * same type are never used by them.
     */
    public Vector slots = new Vector();

    protected TokenObserver observer;

    protected OathToken() {
    }

    /**
     * Restores only the fixed data, through a fresh FixedDataSerializer bound to this token;
     * volatile data is not read here.
     */
    public OathToken(ObjectInput input) throws IOException, ClassNotFoundException {
        super((byte) 0);
        // read the fixed data
        getFixedDataSerializer().readExternal(input);
    }

    /**
     * Returns the position of the first slot whose type matches; i and index always move together,
     * so the result is simply i. Throws a RuntimeException when no slot has the type, e.g. calling
     * generateResponse on a token holding only a type-1 slot.
     */
    private int findSlotIndex(int type) {
        for (int i = 0, index = 0; i < slots.size(); i++, index++) {
            OathSlot slot = (OathSlot) slots.elementAt(i);
            if (slot.getType() == type) {
                return index;
            }
        }
        throw new RuntimeException("Slot data for authentication type \"" + type + "\" not found");
    }

    /**
     * Reads the challenge length from the data part after the last colon of the lowercased suite,
     * taking the two characters that start two places after the first 'q'. For
     * "OCRA-1:HOTP-SHA1-6:QN08" the data part is "qn08", so the result is 8. Missing or
     * non-numeric digits fail with StringIndexOutOfBoundsException or NumberFormatException.
     */
    private static int getChallengeLength(OathSlot slot) {
        String slotSuite = slot.getSuite().toLowerCase();
        String allowedMacFuncs = slotSuite.substring(slotSuite.lastIndexOf(':') + 1);
        int ix = allowedMacFuncs.indexOf("q");
        if (ix == -1) {
            throw new RuntimeException("Mandatory Q missing in OCRA suite");
        }
        return Integer.parseInt(allowedMacFuncs.substring(ix + 2, ix + 4));
    }

    private static String readOptionalString(ObjectInput input) throws IOException {
        String val = input.readUTF();
        // The "<null>" marker, in any letter case, stands for a null or blank string written by
        // writeOptionalString, so a blank value comes back as null.
        if("<null>".equalsIgnoreCase(val)) {
            return null;
        }
        return val;
    }

    /**
     * Reads one slot in exactly the order writeSlot writes it; the secret is prefixed by its byte
     * count, and dataLength is not part of this record.
     */
    static void readSlot(ObjectInput input, OathSlot slot) throws IOException {
        slot.setType(input.readInt());
        slot.setCheckDigit(input.readBoolean());
        slot.setAlgorithm(readOptionalString(input));
        slot.setAttempts(input.readInt());
        slot.setDigits(input.readInt());
        slot.setCounter(input.readLong());
        slot.setSuite(readOptionalString(input));
        int size = input.readInt();
        byte[] secret = new byte[size];
        input.readFully(secret, 0, secret.length);
        slot.setSecret(secret);
        slot.setOffset(input.readInt());
    }

    /**
     * Any change here must be mirrored in readSlot, since the stream carries no field names or
     * tags. A null secret fails here with a NullPointerException.
     */
    static void writeSlot(ObjectOutput output, OathSlot slot) throws IOException {
        output.writeInt(slot.getType());
        output.writeBoolean(slot.isCheckDigit());
        writeOptionalString(output, slot.getAlgorithm());
        output.writeInt(slot.getAttempts());
        output.writeInt(slot.getDigits());
        output.writeLong(slot.getCounter());
        writeOptionalString(output, slot.getSuite());
        byte[] secret = slot.getSecret();
        output.writeInt(secret.length);
        output.write(secret);
        output.writeInt(slot.getOffset());
    }

    private static void writeOptionalString(ObjectOutput output, String string)
            throws IOException {
        if(string == null || string.trim().length() == 0) {
            output.writeUTF("<null>");
        } else {
            output.writeUTF(string);
        }
    }

    /**
     * @return {@link SecureCharBuffer} containing the generated token code
     */
    @Override
    public final SecureCharBuffer generateToken(String message) {
        // Type 2 is the slot used for OCRA tokens computed from a caller message.
        int typeIndex = findSlotIndex(2);
        OathSlot slotData = (OathSlot) slots.elementAt(typeIndex);
        boolean hasCounter = slotData.hasCounter();
        boolean hasTimestamp = slotData.hasTimestamp();

        long counter = slotData.getCounter();
        // Time step from Unix seconds plus timeOffset; with a 30-second step and 95 seconds the
        // step is 3. The step size must be non-zero when the suite has a timestamp; otherwise time
        // stays 0 and null is passed as T.
        long time = hasTimestamp ? (System.currentTimeMillis() / 1000 + timeOffset) / slotData.getTimeStep() : 0;

        SecureCharBuffer otpCode = OcraCalculator.generateOcra(slotData.getSuite(), slotData.getSecret(), String
            .valueOf(counter), message, hasTimestamp ? Long.valueOf(time) : null);

        // The counter advances only after the code was computed, so this call used the old value
        // and the next call uses the new one; the change is made on the slot object only.
        if (hasCounter) {
            counter++;
            slotData.setCounter(counter);
        }
        return otpCode;
    }

    @Override
    public final void setObserver(TokenObserver observer) {
        this.observer = observer;
    }

    @Override
    protected boolean importKeys(byte[] key) {
        for (int t = 0; t < slots.size(); t++) {
            OathSlot slot = (OathSlot) slots.elementAt(t);

            if (AppConstants.DEBUG_LOGGING) {
                Log.d("OATHTOKEN", "secret " + t + " before encrypt");
            }
            // Remembers the plaintext length before random padding so updateKeys can trim the
            // padding off; an existing positive length is kept.
            if (slot.getDataLength() <= 0) {
                slot.setDataLength(slot.getSecret().length);
            }

            byte[] padded = CryptoUtils.padWithRandom(slot.getSecret());
            // The plaintext secret array is zeroed once the padded copy exists, and the padded
            // copy once it has been encrypted.
            Arrays.fill(slot.getSecret(), (byte) 0);

            if (AppConstants.DEBUG_LOGGING) {
                    Log.d("OATHTOKEN", "secret " + t + " before encrypt after padding");
            }
            byte[] secret = CryptoUtils.encryptDesEde(key, padded);
            Arrays.fill(padded, (byte) 0);
            slot.setSecret(secret);

            if (AppConstants.DEBUG_LOGGING) {
                Log.d("OATHTOKEN", "secret " + t + " after encrypt");
            }
        }
        // The caller's key array is wiped, so it cannot be reused after this call.
        Arrays.fill(key, (byte) 0);
        return true;
    }

    /**
     * @return {@link SecureCharBuffer} with OTP code
     */
    @Override
    public final SecureCharBuffer generateCode() {
        // Type 1 is the HOTP/TOTP slot.
        int typeIndex = findSlotIndex(1);
        OathSlot slotData = (OathSlot) slots.elementAt(typeIndex);
        long counter;
        if ("TOTP".equals(slotData.getAlgorithm())) {
            if (AppConstants.DEBUG_LOGGING) {
                Log.e("OATHTOKEN", "Time based OTP: timeStep: " + slotData.getTimeStep() + "sec");
            }
            // For TOTP the moving factor is the current time step, e.g. 95 seconds with a
            // 30-second step gives 3.
            counter = (System.currentTimeMillis() / 1000 + timeOffset) / slotData.getTimeStep();
        } else {
            counter = slotData.getCounter();
        }

        SecureCharBuffer otpCode = HotpGenerator.generateHotp(slotData.getSecret(), counter, slotData.getDigits(),
            slotData.isCheckDigit(), slotData.getOffset());

        // Only HOTP advances the counter; for TOTP the time step itself is stored as the slot
        // counter, and any other algorithm stores its counter unchanged.
        if("HOTP".equals(slotData.getAlgorithm())) {
            counter += 1;
        }
        slotData.setCounter(counter);

        return otpCode;
    }

    @Override
    public final SecureCharBuffer generateResponse(String data) {
        // A single-element field list; the loop below copies it into the challenge and rejects
        // null data with a NullPointerException.
        String[] fields = new String[]{ data };
        // The clock is read once, before any work, and used for the timestamp below.
        long time = System.currentTimeMillis();

        int typeIndex = findSlotIndex(3);
        OathSlot slotData = (OathSlot) slots.elementAt(typeIndex);
        // fails when the suite has no challenge
        getChallengeLength(slotData);

        StringBuffer challenge = new StringBuffer();
        for(int t = 0; t <= 0; t++) {
            if(fields[t] == null) {
                throw new NullPointerException("MAC data is null");
            }
            challenge.append(fields[t]);
        }

        String q = challenge.toString();
        String data_suite = slotData.getSuite();

        boolean hasTimestamp = slotData.hasTimestamp();
        boolean hasCounter = slotData.hasCounter();
        // Unlike generateToken, T is always passed, as 0 when the suite has no timestamp;
        // OcraCalculator only writes it when the suite contains 't'.
        long T = hasTimestamp ? (time / 1000 + timeOffset) / slotData.getTimeStep() : 0;
        long counter = slotData.getCounter();

        SecureCharBuffer result = OcraCalculator.generateOcra(data_suite, slotData.getSecret(),
                String.valueOf(counter), q, Long.valueOf(T));

        if(hasCounter) {
            counter += 1;
            slotData.setCounter(counter);
        }
        return result;
    }

    @Override
    protected boolean updateKeys(byte[] key) {
        for (int t = 0; t < slots.size(); t++) {
            OathSlot slot = (OathSlot) slots.elementAt(t);
            if (AppConstants.DEBUG_LOGGING) {
                Log.d("OATHTOKEN", "secret " + t + " before decrypt");
            }
            // Decrypts with the same kind of key importKeys used for encryption.
            byte[] secret = CryptoUtils.decryptDesEde(key, slot.getSecret());
            if (AppConstants.DEBUG_LOGGING) {
                Log.d("OATHTOKEN", "secret " + t + " after decrypt before trim");
            }
            // A positive dataLength trims off the random padding added by importKeys, so a 20-byte
            // secret comes back as 20 bytes; with 0 the whole decrypted block is kept.
            if (slot.getDataLength() > 0) {
                byte[] newSecret = ByteBlock.copyRange(secret, 0, slot.getDataLength());
                Arrays.fill(secret, (byte) 0);
                secret = newSecret;
            }
            // The ciphertext array is zeroed before the slot takes the plaintext.
            Arrays.fill(slot.getSecret(), (byte) 0);
            slot.setSecret(secret);
            if (AppConstants.DEBUG_LOGGING) {
                Log.d("OATHTOKEN", "secret " + t + " after decrypt");
            }
        }
        // As in importKeys, the caller's key array is wiped on return.
        Arrays.fill(key, (byte) 0);
        return true;
    }


    @Override
    public final int getResponseLength() {
        // The response length is the challenge length from the type-3 slot's suite, e.g. 8 for a
        // QN08 suite.
        int typeIndex = findSlotIndex(3);
        OathSlot slot = (OathSlot) slots.elementAt(typeIndex);
        return getChallengeLength(slot);
    }


    @Override
    public final String getSerial() {
        return serialNumber;
    }

    @Override
    public Externalizable getFixedDataSerializer() {
        // Returns a new serializer bound to this token on every call.
        return new FixedDataSerializer(this);
    }

    @Override
    public Externalizable getVolatileDataSerializer() {
        return new VolatileDataSerializer(this);
    }

    @Override
    public final void wipe() {
        // Wipes each slot's own data; the slots themselves stay in the vector.
        for (Iterator it = slots.iterator(); it.hasNext(); ) {
            OathSlot slot = (OathSlot) it.next();
            slot.wipe();
        }
    }
}
