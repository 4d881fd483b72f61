/*
 * Rebuilds TypeDesc objects from a Parcel through its Parcel constructor and makes TypeDesc arrays
 * of a given size.
 */
package hr.fenlevik.mobile.smap.services.lbs.client.android.data;

import android.os.Parcel;
import android.os.Parcelable;

final class TypeDescCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel parcel) { return new TypeDesc(parcel); }

	@Override
	public final Object[] newArray(int size) { return new TypeDesc[size]; }
}
