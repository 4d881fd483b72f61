/*
 * Generator that turns a challenge string into a code and mixes in a time value when its flags
 * select a time mode. tokenMode maps three flag bits to one TokenMode constant. fromString uses
 * that constant to decide whether to read the clock, resets the workspace and registers, and
 * validates the challenge. It then hands the challenge and time code to the inherited generate.
 * The offset given at construction shifts the clock in milliseconds.
 */
package hr.telleza.android.token2;

import hr.telleza.android.utils.SecureCharBuffer;

import java.util.Date;

public final class TimeBasedToken extends OtpGenerator {
    private long timeOffset = 0;
    
    public TimeBasedToken(int flags, long offset) {
        this.flags = flags;
        timeOffset = offset;
    }
    
    /**
     * When bit 0x200 or bit 0x8000 is set, the result is TIME (with 0x2000) or PLAIN (without it);
     * otherwise it is COUNTER (with 0x2000) or TIME_COUNTER. For example, flags 0x8000|0x2000 give
     * TIME and flags 0 give TIME_COUNTER.
     */
    private int tokenMode() {
        return isChallengeMode() || isTimeBased() ? (usesExtraSeed() ? TokenMode.TIME
                : TokenMode.PLAIN)
                : (usesExtraSeed() ? TokenMode.COUNTER : TokenMode.TIME_COUNTER);
    }
    
    @Override
    public SecureCharBuffer fromString(String str) {
        Date date = null;
        
        if (tokenMode() == TokenMode.TIME || tokenMode() == TokenMode.PLAIN)
            date = new Date(System.currentTimeMillis() + timeOffset);
        
        // A fresh workspace and fresh registers on each call, so no state carries over from the
        // previous code.
        workspace = new Workspace();
        registers = new KeyHalves();
        
        // All eight register bytes start as spaces; the usesKeyA and usesKeyB branches below zero
        // the low four or the high four.
        for (int i = 0; i < 4; i++) {
            registers.setLow(i, (byte) ' ');
            registers.setHigh(i, (byte) ' ');
        }
        
        String[] challenges = new String[1];
        challenges[0] = str;
        
        validateChallenges(challenges);
        
        if (usesKeyA()) {
            registers.setLow(0, (byte) 0);
            registers.setLow(1, (byte) 0);
            registers.setLow(2, (byte) 0);
            registers.setLow(3, (byte) 0);
        }
        
        if (usesKeyB()) {
            registers.setHigh(0, (byte) 0);
            registers.setHigh(1, (byte) 0);
            registers.setHigh(2, (byte) 0);
            registers.setHigh(3, (byte) 0);
        }
        
        // Seconds shifted right by 3 give 8-second steps: for example, 1,000,000 ms is 1000 s, and
        // 1000 >> 3 = 125. Modes that read no date use a time code of 0.
        long timeCode = date != null ? (date.getTime() / 1000) >> 3 : 0;
        SecureCharBuffer result = generate(challenges, timeCode);
        
        // When the key entry has a secondary key, an extra character computed from it and the code
        // is appended to the result.
        if (keySource.used) {
            result.padRight(computeDes3Char(keySource.secondaryKey, result), 1);
        }
        
        return result;
    }
    
    @Override
    final void init(KeyEntry key, DigitState state, ApplicationSettings settings) {
        super.init(key, state, settings);
    }
    
    @Override
    protected final boolean isChallengeMode() {
        return (flags & 0x200) != 0;
    }
    
    @Override
    protected final boolean isTimeBased() {
        return (flags & 0x8000) != 0;
    }
    
    @Override
    protected final boolean usesExtraSeed() {
        return (flags & 0x2000) != 0;
    }
    
    static final class TokenMode {
        public static final int PLAIN = 1;
        public static final int COUNTER = 2;
        public static final int TIME = 3;
        public static final int TIME_COUNTER = 4;
        
        private static final int[] VALUES = {PLAIN, COUNTER, TIME, TIME_COUNTER};
    }
}
