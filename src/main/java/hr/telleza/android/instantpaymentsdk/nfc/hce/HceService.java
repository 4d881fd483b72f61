package hr.telleza.android.instantpaymentsdk.nfc.hce;

import android.nfc.cardemulation.HostApduService;
import android.os.Bundle;

/**
 * The card emulation service the system binds for the AIDs of xml/apduservice; each APDU goes to
 * HceApduProcessor.
 */
public class HceService extends HostApduService {
    private ApduProcessor processor;

    @Override
    public void onCreate() {
        super.onCreate();
        processor = new HceApduProcessor(getApplicationContext());
    }

    @Override
    public byte[] processCommandApdu(byte[] commandApdu, Bundle extras) {
        return processor.processApdu(commandApdu);
    }

    @Override
    public void onDeactivated(int reason) {
    }
}
