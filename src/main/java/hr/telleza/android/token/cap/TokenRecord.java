/*
 * Holds a token's card data as byte arrays plus a minimum IAD length, and persists it through
 * Externalizable. writeExternal and readExternal use the same fixed order: a reserved block,
 * cardMasterKey as length-prefixed bytes, three fields as hex UTF strings, four more
 * length-prefixed arrays, then the int. The getters hand out the internal arrays themselves, so
 * wipe zeroes what callers are holding too.
 */
package hr.telleza.android.token.cap;

import hr.telleza.android.AppConstants;
import hr.telleza.android.utils.HexUtils;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Arrays;

public final class TokenRecord implements Externalizable {
	private byte[] cardMasterKey;
    private byte[] panSequenceNumber;
    private byte[] primaryAccountNumber;

    private byte[] terminalVerificationResults;
    private byte[] applicationInterchangeProfile;
    private byte[] issuerAuthenticationFlag;
    private byte[] issuerApplicationData;
    private byte[] issuerProprietaryBitmap;
    /**
     * Caps how many leading bytes of issuerApplicationData getIssuerApplicationPayload considers.
     */
    private int minIadLength;
    /**
     * Starts as one zero byte and is written first. After a read it becomes an empty array, so
     * re-saving a loaded record writes a zero-length block.
     */
    private byte[] reserved;

    /**
     * Any IOException from the stream propagates to the caller.
     */
    TokenRecord(final ObjectInput in) throws IOException {
        try {
            // keeps the ClassNotFoundException handler valid for the compiler
            if (false) {
                throw (ClassNotFoundException) null;
            }
            readExternal(in);
        } catch (final ClassNotFoundException e) {
            throw new IOException(e.getMessage());
        }
    }

    /**
     * Arrays are kept by reference, not copied. Note that primaryAccountNumber comes before
     * panSequenceNumber in this parameter list.
     */
    TokenRecord(final byte[] cardMasterKey, final byte[] primaryAccountNumber, final byte[] panSequenceNumber,
            final byte[] terminalVerificationResults, final byte[] applicationInterchangeProfile,
            final byte[] issuerAuthenticationFlag, final byte[] issuerApplicationData, final byte[] issuerProprietaryBitmap, final int minIadLength) {
        this.cardMasterKey = cardMasterKey;
        this.primaryAccountNumber = primaryAccountNumber;
        this.panSequenceNumber = panSequenceNumber;
        this.terminalVerificationResults = terminalVerificationResults;
        this.applicationInterchangeProfile = applicationInterchangeProfile;
        this.issuerAuthenticationFlag = issuerAuthenticationFlag;
        this.issuerApplicationData = issuerApplicationData;
        this.issuerProprietaryBitmap = issuerProprietaryBitmap;
        this.minIadLength = minIadLength;
        reserved = new byte[1];
    }

    private static void writeBytes(final ObjectOutput out, final byte[] bytes) throws IOException {
        // Writes an int length and then the bytes. A null array throws NullPointerException.
        out.writeInt(bytes.length);
        out.write(bytes);
    }

    private static byte[] readBytes(final ObjectInput in) throws IOException {
        // A stream that ends early makes readFully throw EOFException. A negative length makes the
        // allocation throw NegativeArraySizeException.
        final int length = in.readInt();
        final byte[] bytes = new byte[length];
        in.readFully(bytes, 0, length);
        return bytes;
    }

    public final byte[] getCardMasterKey() {
        return cardMasterKey;
    }

    public final byte[] getPrimaryAccountNumber() {
        return primaryAccountNumber;
    }

    public final byte[] getPanSequenceNumber() {
        return panSequenceNumber;
    }

    public final byte[] getTerminalVerificationResults() {
        return terminalVerificationResults;
    }

    public final byte[] getApplicationInterchangeProfile() {
        return applicationInterchangeProfile;
    }

    public final byte[] getIssuerAuthenticationFlag() {
        return issuerAuthenticationFlag;
    }

    public final byte[] getIssuerApplicationData() {
        return issuerApplicationData;
    }
    
    public final byte[] getIssuerProprietaryBitmap() {
    	return issuerProprietaryBitmap;
    }

    public final int getMinIadLength() {
        return minIadLength;
    }

    // returns the IAD without its first two bytes, limited to minIadLength
    public final byte[] getIssuerApplicationPayload() {
        // For example, minIadLength 18 with a 32-byte IAD gives len 16, copying bytes 2 to 17. A
        // limit below 2 gives a negative length, which throws NegativeArraySizeException.
        final int len = Math.min(minIadLength, issuerApplicationData.length) - 2;
        final byte[] res = new byte[len];
        System.arraycopy(issuerApplicationData, 2, res, 0, len);
        return res;
    }

    /**
     * Zeroes each array before dropping it, so other holders of the same array see zeros. Fields
     * that are already null are skipped, so a second call does nothing.
     */
    public final void wipe() {
        if (reserved != null) {
            Arrays.fill(reserved, (byte) 0);
            reserved = null;
        }
        if (cardMasterKey != null) {
            Arrays.fill(cardMasterKey, (byte) 0);
            cardMasterKey = null;
        }
        if (primaryAccountNumber != null) {
            Arrays.fill(primaryAccountNumber, (byte) 0);
            primaryAccountNumber = null;
        }
        if (panSequenceNumber != null) {
            Arrays.fill(panSequenceNumber, (byte) 0);
            panSequenceNumber = null;
        }
        if (terminalVerificationResults != null) {
            Arrays.fill(terminalVerificationResults, (byte) 0);
            terminalVerificationResults = null;
        }
        if (applicationInterchangeProfile != null) {
            Arrays.fill(applicationInterchangeProfile, (byte) 0);
            applicationInterchangeProfile = null;
        }
        if (issuerAuthenticationFlag != null) {
            Arrays.fill(issuerAuthenticationFlag, (byte) 0);
            issuerAuthenticationFlag = null;
        }
        if (issuerApplicationData != null) {
            Arrays.fill(issuerApplicationData, (byte) 0);
            issuerApplicationData = null;
        }
        if (issuerProprietaryBitmap != null) {
        	Arrays.fill(issuerProprietaryBitmap, (byte)0);
        	issuerProprietaryBitmap = null;
        }
    }

    @Override
    public final void readExternal(final ObjectInput in) throws IOException {
    	// Reading the stored block advances the stream past it, and the result is then discarded.
    	reserved = readBytes(in);
        reserved = new byte[0];
        cardMasterKey = readBytes(in);
        // These three fields were written as hex text with writeUTF, so they are read back with
        // readUTF and decoded.
        primaryAccountNumber = HexUtils.fromHex(in.readUTF());
        panSequenceNumber = HexUtils.fromHex(in.readUTF());
        terminalVerificationResults = HexUtils.fromHex(in.readUTF());
        applicationInterchangeProfile = readBytes(in);
        issuerAuthenticationFlag = readBytes(in);
        issuerApplicationData = readBytes(in);
        issuerProprietaryBitmap = readBytes(in);
        minIadLength = in.readInt();

    }

    @Override
    public final String toString() {
        // With debug logging on, every field is printed in hex, including cardMasterKey. Otherwise
        // the default Object text is returned.
        if (AppConstants.DEBUG_LOGGING) {
            final StringBuffer sb = new StringBuffer();
            sb.append("  _cardMasterKey " + HexUtils.toHex(cardMasterKey) + '\n');
            sb.append("  _primaryAccountNumber " + HexUtils.toHex(primaryAccountNumber) + '\n');
            sb.append("  _panSequenceNumber " + HexUtils.toHex(panSequenceNumber) + '\n');
            sb.append("  _terminalVerificationResults " + HexUtils.toHex(terminalVerificationResults) + '\n');
            sb.append("  _applicationInterchangeProfile " + HexUtils.toHex(applicationInterchangeProfile) + '\n');
            sb.append("  _issuerAuthenticationFlag " + HexUtils.toHex(issuerAuthenticationFlag) + '\n');
            sb.append("  _issuerApplicationData " + HexUtils.toHex(issuerApplicationData) + '\n');
            sb.append("  _issuerProperietaryBitmap " + HexUtils.toHex(issuerProprietaryBitmap) + '\n');
            sb.append("  _minIadLength " + minIadLength + '\n');
            return sb.toString();
        } else {
            return super.toString();
        }
    }

    @Override
    public final void writeExternal(final ObjectOutput out) throws IOException {
    	// After wipe, reserved is null, so this first write throws NullPointerException.
    	writeBytes(out, reserved);
        writeBytes(out, cardMasterKey);
        // Must mirror the read order exactly. Adding or moving a field makes previously stored
        // records unreadable.
        out.writeUTF(HexUtils.toHex(primaryAccountNumber));
        out.writeUTF(HexUtils.toHex(panSequenceNumber));
        out.writeUTF(HexUtils.toHex(terminalVerificationResults));
        writeBytes(out, applicationInterchangeProfile);
        writeBytes(out, issuerAuthenticationFlag);
        writeBytes(out, issuerApplicationData);
        writeBytes(out, issuerProprietaryBitmap);
        out.writeInt(minIadLength);

    }
}
