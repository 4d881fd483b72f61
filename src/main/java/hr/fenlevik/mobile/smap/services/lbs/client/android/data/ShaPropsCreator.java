/*
 * Rebuilds ShaProps objects from a Parcel through its Parcel constructor and makes ShaProps arrays
 * of a given size.
 */
package hr.fenlevik.mobile.smap.services.lbs.client.android.data;

import android.os.Parcel;
import android.os.Parcelable;

final class ShaPropsCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel parcel) { return new ShaProps(parcel); }

	@Override
	public final Object[] newArray(int size) { return new ShaProps[size]; }
}
