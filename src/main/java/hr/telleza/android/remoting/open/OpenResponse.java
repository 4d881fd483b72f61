/*
 * Holds the reply to a remote call and moves it across an Android Parcel as one twelve-slot Object
 * array written and read by ParcelUtil. The parcel constructor and writeToParcel must keep the
 * slots in the same order. Nested VersionInfo and ServerTime values travel as their own arrays and
 * are rebuilt only when their slot is non-null.
 */
package hr.telleza.android.remoting.open;

import android.os.Parcel;
import android.os.Parcelable;

import hr.telleza.android.AppConstants;
import hr.telleza.android.parcel.ParcelUtil;
import hr.telleza.android.utils.ArrayFormatter;

public class OpenResponse implements Parcelable {

	/**
	 * Defaults to "005", but the parcel constructor overwrites it with whatever slot 0 holds.
	 */
	private String protocolVersion = "005";
	private String nextRequestId;
	private int status;
	private String statusMessage;
	private int statusDetail;
	private String nextChallenge;
	private VersionInfo versionInfo;
	private ServerTime serverTime;
	private String keyCodes;
	private String additionalMessage;
	private String responseVariables;
	private Object[] outputs;

	/**
	 * The platform uses this to rebuild instances from a Parcel.
	 */
	public static final Creator CREATOR = new OpenResponseCreator();

	public OpenResponse(Parcel parcel) {
		Object[] p = (Object[]) ParcelUtil.readValue(parcel);
		protocolVersion = (String) p[0];
		nextRequestId = (String) p[1];
		// Slots 2 and 4 must hold Integers, because unboxing a null throws NullPointerException.
		status = (Integer) p[2];
		statusMessage = (String) p[3];
		statusDetail = (Integer) p[4];
		nextChallenge = (String) p[5];
		if (p[6] != null) {
			versionInfo = new VersionInfo((Object[]) p[6]);
		}
		if (p[7] != null) {
			serverTime = new ServerTime((Object[]) p[7]);
		}
		keyCodes = (String) p[8];
		additionalMessage = (String) p[9];
		responseVariables = (String) p[10];
		outputs = (Object[]) p[11];
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so the content flags are 0.
		return 0;
	}

	@Override
	public String toString() {
		String str = super.toString();
		if (AppConstants.DEBUG_LOGGING) {
			// Passes no method name, so the outputs are logged without a header block.
			OpenRequest.logArguments("OpenResponse:", null, outputs, "");
			str = "OpenResponse[protocolVersion " + protocolVersion + ",nextRequestId " + nextRequestId + ",status " + status + ",statusMessage " + statusMessage
					+ ",nextChallenge " + nextChallenge + ",version " + versionInfo + ",serverTime " + serverTime + ",keyCodes " + keyCodes + ",additionalMessage " + additionalMessage
					+ ",responseVariables " + responseVariables + ",outputs " + ArrayFormatter.format(outputs) + "]";
		}
		return str;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// Nested objects are flattened to arrays so ParcelUtil only handles plain values, and null
		// stays null so the reader skips rebuilding them.
		ParcelUtil.writeValue(parcel, new Object[] {
				protocolVersion,
				nextRequestId,
				status,
				statusMessage,
				statusDetail,
				nextChallenge,
				versionInfo != null ? versionInfo.toArray() : null,
				serverTime != null ? serverTime.toArray() : null,
				keyCodes,
				additionalMessage,
				responseVariables,
				outputs });
	}
}
