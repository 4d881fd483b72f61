/*
 * Holds the signature fields attached to a request. toString lists them only when debug logging is
 * on and otherwise returns the default Object identity string.
 */
package hr.telleza.android.remoting.open;

import hr.telleza.android.AppConstants;
import hr.telleza.android.utils.SecureCharBuffer;

public final class DigitalSignature {

	private String timestamp;
	private Integer inputLength;
	private SecureCharBuffer mac;
	private String inputAlgVersion;
	private String macInputType;

	@Override
	public final String toString() {
		String str = super.toString();
		if (AppConstants.DEBUG_LOGGING) {
			str = "DigitalSignature[" +
					"timestamp " + timestamp + 
					",inputLength " + inputLength +
					",mac " + mac + 
					",inputAlgVersion " + inputAlgVersion + 
					",macInputType " + macInputType + "]";
		}
		return str;
	}

}
