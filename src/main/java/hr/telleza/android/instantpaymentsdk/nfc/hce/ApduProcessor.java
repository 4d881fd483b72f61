package hr.telleza.android.instantpaymentsdk.nfc.hce;

/**
 * Answers the APDU commands that a card reader sends to the card emulation.
 */
public interface ApduProcessor {
    byte[] processApdu(byte[] commandApdu);
}
