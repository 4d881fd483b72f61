/*
 * Rebuilds CityDescriptor objects from a Parcel and allocates CityDescriptor arrays for Android's
 * Parcelable machinery.
 */
package hr.telleza.android.jimba.lbs.v2.data;

import android.os.Parcel;
import android.os.Parcelable;

final class CityDescriptorCreator implements Parcelable.Creator {

	public final Object createFromParcel(final Parcel source) {
		return new CityDescriptor(source);
	}

	public final Object[] newArray(final int size) {
		return new CityDescriptor[size];
	}

}
