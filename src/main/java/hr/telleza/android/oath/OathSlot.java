/*
 * Holds one authentication method's settings and secret, and reads its behaviour from an
 * OCRA-style suite string. The segment after the suite's last colon holds the data letters: a 'c'
 * there turns on counter use and a 't' turns on time use, while getTimeStep turns the text after
 * the last 't' into seconds. wipe zeroes and drops the byte arrays.
 */
package hr.telleza.android.oath;

import java.util.Arrays;

public class OathSlot {
    private int type;
    private boolean checkDigit;
    private String algorithm;
    private int attempts;
    private int digits;
    private long counter;
    private String suite;
    private byte[] secret;
    private int offset;
    /**
     * Length of the secret before padding and encryption; 0 or less means not recorded.
     */
    private int dataLength;

    private transient byte[] scratch;

    public final void setType(int value) {
        type = value;
    }

    public final void setCounter(long value) {
        counter = value;
    }

    public final void setAlgorithm(String value) {
        algorithm = value;
    }

    public final void setCheckDigit(boolean value) {
        checkDigit = value;
    }

    public final void setSecret(byte[] value) {
        secret = value;
    }

    public final boolean hasCounter() {
        if(suite == null) {
            return false;
        }

        // For suite "OCRA-1:HOTP-SHA1-6:C-QN08" this tests "c-qn08", so a 'c' anywhere in that
        // segment counts.
        String allowedMacFuncs = suite.substring(suite.lastIndexOf(':') + 1).toLowerCase();
        return allowedMacFuncs.indexOf("c") != -1;
    }

    public final void setDigits(int value) {
        digits = value;
    }

    public void setSuite(String value) {
        suite = value;
    }

    public final boolean hasTimestamp() {
        if(suite == null) {
            return false;
        }

        String allowedMacFuncs = suite.substring(suite.lastIndexOf(':') + 1).toLowerCase();
        return allowedMacFuncs.indexOf("t") != -1;
    }

    /**
     * Takes the unit letter at the very end and the number between the last 't' and it, so
     * "...:QN08-T1M" gives "1m", 1 × 60 = 60 seconds, and "T30S" gives 30. An unknown unit letter
     * leaves the 60-second default, as does a suite with no 't'. Needs a non-null suite.
     */
    public final long getTimeStep() {
        int ix = suite.toLowerCase().lastIndexOf("t");
        long timestep = 60;
        if(ix != -1) {
            String qu = suite.substring(ix + 1, suite.length()).toLowerCase();
            int k = Integer.parseInt(qu.substring(0, qu.length() - 1));
            switch(qu.charAt(qu.length() - 1)) {
            case 's':
                timestep = k;
                break;
            case 'm':
                timestep = k * 60;
                break;
            case 'h':
                timestep = k * 60 * 60;
                break;
            default:
                break;
            }
            timestep *= 1;
        }
        return timestep;
    }

    public final void setOffset(int value) {
        offset = value;
    }

    public final int getType() {
        return type;
    }

    public final void setAttempts(int attempts) {
        this.attempts = attempts;
    }

    public final String getAlgorithm() {
        return algorithm;
    }

    public final void setDataLength(int value) {
        dataLength = value;
    }

    public final byte[] getSecret() {
        return secret;
    }

    public final long getCounter() {
        return this.counter;
    }

    public final int getDigits() {
        return this.digits;
    }

    public final boolean isCheckDigit() {
        return this.checkDigit;
    }

    public final int getOffset() {
        return offset;
    }

    public final String getSuite() {
        return suite;
    }

    public final int getAttempts() {
        return attempts;
    }

    public final int getDataLength() {
        return dataLength;
    }

    /**
     * A second call does nothing, since both arrays are null after the first.
     */
    public void wipe() {
        if (secret != null) {
            Arrays.fill(secret, (byte) 0);
            secret = null;
        }
        if (scratch != null) {
            Arrays.fill(scratch, (byte) 0);
            scratch = null;
        }
    }
}
