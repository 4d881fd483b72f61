/*
 * Generates date-based codes. Three bytes of the key entry's time value go into the raw registers.
 * The year offset, month, day, hour and time code of the given date go into the shifted registers
 * as two-digit BCD bytes, and generation then runs on an empty challenge. fromString returns an
 * empty buffer, because challenges are not supported.
 */
package hr.telleza.android.token2;

import hr.telleza.android.utils.SecureCharBuffer;

import java.util.Date;

public final class DateToken extends OtpGenerator {
    public DateToken(int flags) {
        this.flags = flags;
    }
    
    @Override
    public SecureCharBuffer fromString(String str) {
        return SecureCharBuffer.EMPTY;
    }
    
    @Override
    public SecureCharBuffer fromDate(Date date) {
        // keySource is the entry passed to init; in SxsToken.restore its time comes from
        // ApplicationRecord.offset.
        long keyPortion = keySource.time;
        GmtDateParts parts = new GmtDateParts();
        
        String[] challenges = new String[1];
        challenges[0] = "";
        
        workspace = new Workspace();
        registers = new KeyHalves();
        
        // Bits 16–23, 8–15 and 0–7 of the time value fill raw registers 0, 1 and 2; higher bits
        // are ignored, so 0x123456 gives 0x12, 0x34, 0x56.
        registers.setRaw(0, (byte) (((keyPortion & 0xff0000L) >> 16) + 0));
        registers.setRaw(1, (byte) (((keyPortion & 0xff00L) >> 8) + 0));
        registers.setRaw(2, (byte) (((keyPortion & 0x00ffL) >> 0) + 0));
        
        parts.setDate(date);
        
        // Each date part is packed as two decimal digits per byte, tens in the high nibble and
        // units in the low one: month 11 becomes (1<<4)+1 = 0x11. So each part fits only when it
        // is between 0 and 99.
        registers.setShifted(0, (byte) (((parts.getYearOffset() / 10) << 4) + (parts.getYearOffset() % 10)));
        registers.setShifted(1, (byte) (((parts.getMonth() / 10) << 4) + (parts.getMonth() % 10)));
        registers.setShifted(2, (byte) (((parts.getDay() / 10) << 4) + (parts.getDay() % 10)));
        
        registers.setShifted(3, (byte) (((parts.getHour() / 10) << 4) + (parts.getHour() % 10)));
        registers.setShifted(4, (byte) (((parts.getTimeCode() / 10) << 4) + (parts.getTimeCode() % 10)));
        
        return generate(challenges, 0);
    }
    
    @Override
    final void init(KeyEntry key, DigitState state, ApplicationSettings settings) {
        super.init(key, state, settings);
    }
}
