package hr.telleza.android.remoting.open;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a VersionInfo through its package-visible Parcel constructor and allocates typed
 * arrays.
 */
final class VersionInfoCreator implements Parcelable.Creator {

	public final Object createFromParcel(Parcel parcel) {
		return new VersionInfo(parcel, (byte) 0);
	}

	public final Object[] newArray(int size) {
		return new VersionInfo[size];
	}
}
