/*
 * Derives the PIN seed from a device fingerprint id stored under friendlyName through
 * DeviceFingerprint. autoGenerate chooses between the two-argument lookup and the three-argument
 * lookup with null. If no id comes back, the call fails with a PinDerivationException.
 */
package hr.telleza.android.crypto.pinderivation;

import android.content.Context;

import hr.telleza.android.security.DeviceFingerprint;

/**
 * Context PIN derivation.
 */
public final class ContextPinDerivation extends PinDerivation {
	private Context context;

	/**
	 * Constructor.
	 *
	 * @param context
	 *            Application context.
	 */
	public ContextPinDerivation(Context context) {
		this.context = context;
	}

	@Override
	protected byte[] getSeed(String friendlyName, boolean autoGenerate) throws PinDerivationException {
		String fingerprint;
		if (autoGenerate) {
			fingerprint = DeviceFingerprint.getOrCreateId(context, friendlyName);
		} else {
			fingerprint = DeviceFingerprint.getOrCreateId(context, friendlyName,
					null);
		}
		// A null id ends the derivation with an exception naming friendlyName.
		if (fingerprint == null) {
			throw new PinDerivationException("No stored id for " + friendlyName);
		}
		// The seed is the id string's bytes in the platform default charset.
		return fingerprint.getBytes();
	}

	@Override
	public int getMethodId() {
		return 4;
	}
}
