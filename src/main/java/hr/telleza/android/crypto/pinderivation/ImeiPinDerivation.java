/*
 * Seeds PIN derivation with the telephony device id followed by the DeviceFingerprint id for the
 * friendly name, and reports method id 1; autoGenerate plays no part here.
 */
package hr.telleza.android.crypto.pinderivation;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import hr.telleza.android.AppConstants;
import hr.telleza.android.security.DeviceFingerprint;

/**
 * IMEI pin derivation.
 */
public final class ImeiPinDerivation extends PinDerivation {

	private Context context;

	/**
	 * Constructor.
	 *
	 * @param context
	 *            Application context.
	 */
	public ImeiPinDerivation(Context context) {
		this.context = context;
	}

	protected byte[] getSeed(String friendlyName, boolean autoGenerate) throws PinDerivationException {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String fingerprint;
		// Any failure in reading the device id is logged when debug logging is on and rethrown as
		// PinDerivationException.
		try {
			fingerprint = tm.getDeviceId();
		} catch (Exception e) {
			if (AppConstants.DEBUG_LOGGING) {
				Log.e("IMEIPinDerivationMethod", "error in getSeed: ", e);
			}
			throw new PinDerivationException(e);
		}
		// If getDeviceId returns null, Java concatenation puts the text "null" in front of the id.
		fingerprint += DeviceFingerprint.getOrCreateId(context, friendlyName);
		return fingerprint.getBytes();
	}

	@Override
	public int getMethodId() {
		return 1;
	}
}
