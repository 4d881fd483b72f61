/*
 * Generates event-based codes from a counter. Each call starts with a fresh workspace and
 * registers. When key A is used, the counter goes into the low registers in big-endian order, and
 * the high registers are zeroed when key B is used. Challenge input is not supported, so
 * fromString returns an empty buffer.
 */
package hr.telleza.android.token2;

import hr.telleza.android.utils.SecureCharBuffer;

public final class CounterToken extends OtpGenerator {
    public CounterToken(int flags) {
        this.flags = flags;
    }
    
    @Override
    public SecureCharBuffer fromString(String str) {
        return SecureCharBuffer.EMPTY;
    }
    
    @Override
    public SecureCharBuffer fromLong(long counter) {
        String[] challenges = new String[1];
        challenges[0] = "";
        
        // A new workspace and register set per call keep state from an earlier code out of this
        // one.
        workspace = new Workspace();
        registers = new KeyHalves();
        
        if (usesKeyA()) {
            // Only the low 32 bits of the counter are used, most significant first: counter 258
            // gives bytes 0, 0, 1, 2, and 0x100000102 gives the same bytes.
            registers.setLow(0, (byte) (counter >>> 24));
            registers.setLow(1, (byte) (counter >>> 16));
            registers.setLow(2, (byte) (counter >>> 8));
            registers.setLow(3, (byte) (counter >>> 0));
        }
        
        if (usesKeyB()) {
            registers.setHigh(0, (byte) 0);
            registers.setHigh(1, (byte) 0);
            registers.setHigh(2, (byte) 0);
            registers.setHigh(3, (byte) 0);
        }
        
        // A single empty challenge and a zero time value are passed, so the output depends only on
        // the key and the registers set above.
        return generate(challenges, 0);
    }
    
    @Override
    final void init(KeyEntry key, DigitState state, ApplicationSettings settings) {
        super.init(key, state, settings);
    }
}
