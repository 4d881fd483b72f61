/*
 * Multi-slot token that keeps two parallel arrays, applications and keys, where index i of each
 * belongs to the same slot, and looks slots up by application id: 1 for generateCode, 2 for
 * generateToken and 3 for generateResponse and getResponseLength. restore builds both arrays from
 * a TokenBundle of ApplicationRecords, and snapshot turns them back into one. The constructor
 * fills the token by running the fixed-data serializer over a stream. importKeys and updateKeys
 * rewrite the key bytes of every present slot through CryptoUtils and push the result back into
 * that slot's application with applyKeys.
 */
package hr.telleza.android.token2;

import android.util.Log;

import hr.telleza.android.AppConstants;
import hr.telleza.android.token.Token;
import hr.telleza.android.token.TokenObserver;
import hr.telleza.android.utils.ArrayFormatter;
import hr.telleza.android.utils.HexUtils;
import hr.telleza.android.utils.SecureCharBuffer;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

public final class SxsToken extends Token {
    /**
     * Indexed in step with keys; a slot counts as present only when both applications[i] and
     * keys[i] are non-null.
     */
    Application2[] applications = null;
    KeyEntry[] keys = null;
    
    /**
     * Input for counter-mode generators in generateCode; it is post-incremented, so the first code
     * uses 0.
     */
    long eventCount = 0;
    String tokenId = null;
    /**
     * Offset for the generator clock; restore multiplies it by 1000 when it builds a
     * TimeBasedToken.
     */
    long timeOffset = 0;
    
    private TokenObserver listener;
    
    /**
     * Reads the fixed part of the token from in through a new SxsTokenSerializer bound to this
     * instance, so the fields are set by the serializer rather than by this constructor.
     */
    public SxsToken(ObjectInput in) throws IOException, ClassNotFoundException {
        getFixedDataSerializer().readExternal(in);
    }
    
    /**
     * Returns the first slot whose application has the given id and whose key entry exists, or -1;
     * callers treat a negative result as a missing application. Needs applications and keys to be
     * non-null, with keys at least as long as applications.
     */
    private int findApplicationIndex(int type) {
        int applicationIndex = -1;
        for (int i = 0; i < applications.length; i++) {
            if (applications[i] != null && applications[i].id == type && keys[i] != null) {
                applicationIndex = i;
                break;
            }
        }
        
        return applicationIndex;
    }
    
    /**
     * Only the exact value 26624 selects counter mode (2); every other option, including 0,
     * selects date mode (1). For example, restore maps record option 26624 to a CounterToken and
     * option 100 to a DateToken.
     */
    private static int typeFor(long option) {
        return option == 26624 ? 2 : 1;
    }
    
    /**
     * eventCount and timeOffset are left as they are; only the serial and the slot arrays are
     * dropped.
     */
    final void clear() {
        tokenId = null;
        applications = null;
        keys = null;
    }
    
    void restore(TokenBundle bundle) {
        // Clearing first means a failure part way through never leaves a mix of old and new slots.
        clear();
        
        try {
            tokenId = bundle.getSerial();
            int length = ArrayFormatter.count(bundle.getEntries());
            
            applications = new Application2[length];
            keys = new KeyEntry[length];
            
            for (int i = 0; i < length; i++) {
                ApplicationRecord record = bundle.getEntries()[i];
                
                // A null record leaves both keys[i] and applications[i] null, so every lookup
                // skips that slot.
                if (record != null) {
                    keys[i] = new KeyEntry();
                    keys[i].primaryKey = record.primaryKey;
                    // used is not stored in the record; it is rebuilt from whether a secondary key
                    // is present.
                    keys[i].used = record.secondaryKey != null;
                    keys[i].secondaryKey = record.secondaryKey;
                    keys[i].time = record.offset;
                    
                    // A non-null record must carry eventIds, and eventValues and eventFlags at
                    // least as long, or this loop throws.
                    DigitState slots = new DigitState(record.eventIds.length);
                    slots.value = record.slotCount;
                    
                    for (int j = 0; j < record.eventIds.length; j++) {
                        slots.setValue(j, record.eventIds[j]);
                        slots.setWeight(j, record.eventValues[j]);
                        slots.setFlag(j, record.eventFlags[j]);
                    }
                    
                    ApplicationSettings settings = new ApplicationSettings(record.digits, record.enabled, record.window);
                    OtpGenerator otpGenerator = null;
                    
                    // Type 1 chooses between a counter and a date generator through typeFor; any
                    // other type gets a TimeBasedToken. In both cases the long option is narrowed
                    // to int.
                    if (record.type == 1) {
                        int tokenType = typeFor(record.option);
                        
                        if (tokenType == 2) {
                            otpGenerator = new CounterToken((int) record.option);
                        } else if (tokenType == 1) {
                            otpGenerator = new DateToken((int) record.option);
                        }
                    } else {
                        // timeOffset is scaled by 1000 because TimeBasedToken adds its offset
                        // directly to System.currentTimeMillis().
                        otpGenerator = new TimeBasedToken((int) record.option, timeOffset * 1000L);
                    }
                    
                    applications[i] = new Application2(slots, settings, otpGenerator);
                    applications[i].id = record.type;
                    // The same KeyEntry object stays in keys[i], and importKeys and updateKeys
                    // later replace its arrays before calling applyKeys again.
                    applications[i].applyKeys(keys[i]);
                }
            }
        } finally {
            // This runs even when an exception propagates, so a failed bundle, or one with no
            // keyed id-2 slot, leaves the token empty rather than half filled.
            if (!hasChallengeSlot()) {
                clear();
            }
        }
    }
    
    /**
     * Builds one ApplicationRecord per slot in index order. Any slot whose copy throws, for
     * example one with a null keys[i] or applications[i], is dropped and only logged, so entries
     * can be shorter than the slot arrays and the later slots shift down. applications must be
     * non-null.
     */
    final TokenBundle snapshot() {
        ApplicationRecord record;
        Vector items = new Vector();
        
        for (int i = 0; i < applications.length; i++) {
            try {
                record = new ApplicationRecord();
                record.primaryKey = keys[i].primaryKey;
                record.secondaryKey = keys[i].secondaryKey;
                record.offset = keys[i].time;
                
                DigitState slots = applications[i].slots;
                record.eventIds = new int[slots.size()];
                record.eventValues = new int[slots.size()];
                record.eventFlags = new boolean[slots.size()];
                
                for (int j = 0; j < slots.size(); j++) {
                    record.eventIds[j] = slots.getValue(j);
                    record.eventValues[j] = slots.getWeight(j);
                    record.eventFlags[j] = slots.isFlag(j);
                }
                
                record.slotCount = slots.value;
                
                ApplicationSettings settings = applications[i].settings;
                record.enabled = settings.enabled;
                record.digits = settings.digits;
                record.window = settings.window;
                
                // The generator's flags are stored as option, the same value restore later passes
                // back into the generator constructor.
                record.option = ((OtpGenerator) applications[i].generator).getFlags();
                record.type = applications[i].id;
                items.addElement(record);
            } catch (Exception ex) {
                if (AppConstants.DEBUG_LOGGING) {
                    Log.d("SXSTOKEN", ex.getMessage(), ex);
                }
            }
        }
        
        // The records are copied out of the untyped Vector by index, which keeps the slot order.
        ApplicationRecord[] entries = new ApplicationRecord[items.size()];
        for (int i = 0; i < entries.length; i++) {
            entries[i] = (ApplicationRecord) items.elementAt(i);
        }
        
        return new TokenBundle(tokenId, entries);
    }
    
    /**
     * Uses the first keyed id-2 slot. The method never returns without a code: a missing slot, or
     * any exception from generateFromChallenge, ends in a RuntimeException, and an exception's own
     * message is replaced by one giving the challenge length.
     */
    @Override
    public final SecureCharBuffer generateToken(String challenge) {
        String message;
        
        try {
            int good = findApplicationIndex(2);
            
            if (good >= 0) {
                return applications[good].generateFromChallenge(challenge);
            }
            
            message = "No such application (CHHALENGE/RESPONSE)";
        } catch (Exception ex) {
            if (AppConstants.DEBUG_LOGGING)
                Log.d("SXSTOKEN", ex.getMessage(), ex);
            message = "Invalid challenge for chall/resp function, challenge length = "
                    + challenge.length();
        }
        
        throw new RuntimeException(message);
    }
    
    @Override
    public final void setObserver(TokenObserver observer) {
        listener = observer;
    }
    
    /**
     * Passes each present slot's primary key, and its secondary key when one is set, through
     * CryptoUtils.encryptDes3 with key. It zeroes each replaced array and re-applies the entry to
     * its application. The caller's key array is zeroed at the end, so the caller cannot reuse it;
     * the method returns true whenever no exception escapes.
     */
    @Override
    protected final boolean importKeys(byte[] key) {
        byte[] fill;
        KeyEntry[] keyEntries = keys;
        Application2[] application2s = applications;
        
        for (int counter = 0; counter < keyEntries.length; counter++) {
            if (keyEntries[counter] == null || application2s[counter] == null)
                continue;
            
            if (AppConstants.DEBUG_LOGGING)
                Log.d("SXSTOKEN", "aDES key " + counter + " before encrypt");
            
            // The old array is held here so it can be zeroed once the new one has replaced it.
            fill = keyEntries[counter].primaryKey;
            keyEntries[counter].primaryKey = hr.telleza.android.security.CryptoUtils.encryptDes3(key, keyEntries[counter].primaryKey);
            Arrays.fill(fill, (byte) 0);
            
            if (AppConstants.DEBUG_LOGGING)
                Log.d("SXSTOKEN", "aDES key " + counter + " after encrypt");
            
            if (keyEntries[counter].secondaryKey != null) {
                if (AppConstants.DEBUG_LOGGING)
                    Log.d("SXSTOKEN", "TripleDES key " + counter + " before encrypt");
                
                fill = keyEntries[counter].secondaryKey;
                keyEntries[counter].secondaryKey = hr.telleza.android.security.CryptoUtils.encryptDes3(key, keyEntries[counter].secondaryKey);
                Arrays.fill(fill, (byte) 0);
                
                if (AppConstants.DEBUG_LOGGING)
                    Log.d("SXSTOKEN", "TripleDES key " + counter + " after encrypt");
            }
            
            application2s[counter].applyKeys(keyEntries[counter]);
        }
        
        Arrays.fill(key, (byte) 0);
        return true;
    }
    
    /**
     * Uses the first keyed id-1 slot, and the generator's own flags choose the input: date mode
     * uses the current Date, counter mode uses eventCount and then increments it. typeFor returns
     * only 1 or 2, so one branch always runs.
     */
    @Override
    public final SecureCharBuffer generateCode() {
        int applicationIndex = findApplicationIndex(1);
        if (applicationIndex < 0) {
            throw new RuntimeException("No such application (OTP)");
        }
        
        SecureCharBuffer code = null;
        int type = typeFor(((OtpGenerator) applications[applicationIndex].generator).getFlags());
        
        if (type == 1) {
            code = applications[applicationIndex].generator.fromDate(new Date());
        } else if (type == 2) {
            code = applications[applicationIndex].generator.fromLong(eventCount++);
        }
        return code;
    }
    
    /**
     * Same lookup and error handling as generateToken, but for id 3.
     */
    @Override
    public final SecureCharBuffer generateResponse(String challenge) {
        String msg;
        
        try {
            int index = findApplicationIndex(0x3);
            
            if (index >= 0) {
                return applications[index].generateFromChallenge(challenge);
            }
            
            msg = "No such application (MAC)";
        } catch (Exception ex) {
            if (AppConstants.DEBUG_LOGGING)
                Log.d("SXSTOKEN", ex.getMessage(), ex);
            msg = "Invalid challenge for chall/resp function, challenge length = "
                    + challenge.length();
        }
        
        throw new RuntimeException(msg);
    }
    
    /**
     * Mirror of importKeys: passes each present slot's keys through CryptoUtils.decryptDes3,
     * zeroes the old arrays, re-applies the entries and zeroes the caller's key.
     */
    @Override
    protected final boolean updateKeys(byte[] key) {
        KeyEntry[] keyList = keys;
        Application2[] application2s = applications;
        
        for (int counter = 0; counter < keyList.length; counter++) {
            if (keyList[counter] != null && application2s[counter] != null) {
                if (AppConstants.DEBUG_LOGGING)
                    Log.d("SXSTOKEN", "aDES key " + counter + " before decrypt");
                
                byte[] oldKey = keyList[counter].primaryKey;
                keyList[counter].primaryKey = hr.telleza.android.security.CryptoUtils.decryptDes3(key, keyList[counter].primaryKey);
                Arrays.fill(oldKey, (byte) 0);
                
                if (AppConstants.DEBUG_LOGGING)
                    Log.d("SXSTOKEN", "aDES key " + counter + " after decrypt");
                
                if (keyList[counter].secondaryKey != null) {
                    if (AppConstants.DEBUG_LOGGING)
                        Log.d("SXSTOKEN", "TripleDES key " + counter + " before " + "decrypt");
                    
                    oldKey = keyList[counter].secondaryKey;
                    keyList[counter].secondaryKey = hr.telleza.android.security.CryptoUtils.decryptDes3(key, keyList[counter].secondaryKey);
                    Arrays.fill(oldKey, (byte) 0);
                    
                    if (AppConstants.DEBUG_LOGGING)
                        Log.d("SXSTOKEN", "TripleDES key " + counter + " after " + "decrypt");
                }
                
                application2s[counter].applyKeys(keyList[counter]);
            }
        }
        
        Arrays.fill(key, (byte) 0);
        return true;
    }
    
    /**
     * The length is the weight at index 0 of the id-3 slot's DigitState, which restore took from
     * eventValues[0] of that record.
     */
    @Override
    public final int getResponseLength() {
        int index = findApplicationIndex(0x3);
        if (index < 0) {
            throw new RuntimeException("No such application (MAC)");
        }
        
        return applications[index].slots.getWeight(0);
    }
    
    @Override
    public final String getSerial() {
        return tokenId;
    }
    
    /**
     * Each call builds a new serializer bound to this token; the constructor reads the fixed data
     * through this path.
     */
    @Override
    public final Externalizable getFixedDataSerializer() {
        return new SxsTokenSerializer(this);
    }
    
    @Override
    public final Externalizable getVolatileDataSerializer() {
        return new SxsTokenSerializer2(this);
    }
    
    @Override
    public final void wipe() {
        // Zeroes and drops all key bytes. A null keys array or null entries are skipped.
        if (keys == null) {
            return;
        }
        for (KeyEntry key : keys) {
            if (key == null) {
                continue;
            }
            if (key.primaryKey != null) {
                Arrays.fill(key.primaryKey, (byte) 0);
                key.primaryKey = null;
            }
            
            if (key.secondaryKey != null) {
                Arrays.fill(key.secondaryKey, (byte) 0);
                key.secondaryKey = null;
            }
        }
    }
    
    /**
     * Applies the same test as findApplicationIndex(2), but returns false when applications is
     * null, a state restore can reach after clear().
     */
    final boolean hasChallengeSlot() {
        boolean result = false;
        
        if (applications != null) {
            for (int i = 0; i < applications.length; i++) {
                if (applications[i] != null && applications[i].id == 2 && keys[i] != null) {
                    result = true;
                    break;
                }
            }
        }
        
        return result;
    }
    
    @Override
    public final String toString() {
        // The per-slot dump of id, hex key bytes, used flag and time appears only when
        // DEBUG_LOGGING is set. It reads every slot up to the array count without checking for
        // null.
        if (AppConstants.DEBUG_LOGGING) {
            StringBuffer result = new StringBuffer();
            
            result.append("SxSToken\n");
            
            result.append("TokenID " + tokenId + "\n");
            result.append("Otp event count " + this.eventCount + "\n");
            
            for (int i = 0; i < ArrayFormatter.count(applications); i++) {
                result.append("Slot" + i + "\n");
                result.append(applications[i].id + "\n");
                result.append(HexUtils.toHex(keys[i].primaryKey) + "\n");
                result.append(HexUtils.toHex(keys[i].secondaryKey) + "\n");
                result.append(keys[i].used + "\n");
                result.append(keys[i].time + "\n");
            }
            
            return result.toString();
        } else {
            return super.toString();
        }
    }
}
