/*
 * Rebuilds Coordinates from a Parcel and allocates Coordinates arrays for Android's Parcelable
 * machinery.
 */
package hr.telleza.android.jimba.lbs.v2.data;

import android.os.Parcel;
import android.os.Parcelable;

final class CoordinatesCreator implements Parcelable.Creator {

	public final Object createFromParcel(final Parcel source) {
		return new Coordinates(source);
	}

	public final Object[] newArray(final int size) {
		return new Coordinates[size];
	}

}
