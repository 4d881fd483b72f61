package hr.telleza.android.remoting.open;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds an OpenResponse through its Parcel constructor and allocates typed arrays.
 */
final class OpenResponseCreator implements Parcelable.Creator {

	public final Object createFromParcel(Parcel parcel) {
		return new OpenResponse(parcel);
	}

	public final Object[] newArray(int size) {
		return new OpenResponse[size];
	}
}
