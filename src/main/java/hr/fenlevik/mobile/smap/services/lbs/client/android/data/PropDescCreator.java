/*
 * Rebuilds PropDesc objects from a Parcel through its Parcel constructor and makes PropDesc arrays
 * of a given size.
 */
package hr.fenlevik.mobile.smap.services.lbs.client.android.data;

import android.os.Parcel;
import android.os.Parcelable;

final class PropDescCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel parcel) { return new PropDesc(parcel); }

	@Override
	public final Object[] newArray(int size) { return new PropDesc[size]; }
}
