/*
 * Rebuilds EOI objects from a Parcel and allocates EOI arrays for Android's Parcelable machinery.
 */
package hr.telleza.android.jimba.lbs.v2.data;

import android.os.Parcel;
import android.os.Parcelable;

final class EoiCreator implements Parcelable.Creator {

	public final Object createFromParcel(final Parcel source) {
		return new EOI(source);
	}

	public final Object[] newArray(final int size) {
		return new EOI[size];
	}

}
