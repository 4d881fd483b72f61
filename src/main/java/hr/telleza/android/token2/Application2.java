/*
 * Binds one application's digit slots and settings to its code generator, so keys and challenges
 * go through a single object. applyKeys must run before codes are generated, because it passes the
 * key entry, slots and settings to the generator's init.
 */
package hr.telleza.android.token2;

import hr.telleza.android.utils.SecureCharBuffer;

public final class Application2 {
    DigitState slots;
    ApplicationSettings settings;
    OtpBase generator;
    /**
     * Application type copied from ApplicationRecord.type by SxsToken; 1, 2 and 3 select OTP,
     * challenge and MAC lookups.
     */
    int id;
    
    public Application2(DigitState slots, ApplicationSettings settings, OtpBase otpGenerator) {
        this.slots = slots;
        this.settings = settings;
        generator = otpGenerator;
    }
    
    public final SecureCharBuffer generateFromChallenge(String challenge) {
        return generator.fromString(challenge);
    }
    
    public final void applyKeys(KeyEntry key) {
        generator.init(key, slots, settings);
    }
}
