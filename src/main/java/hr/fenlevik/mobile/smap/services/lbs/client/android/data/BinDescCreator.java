/*
 * Rebuilds BinDesc objects from a Parcel through its Parcel constructor and makes BinDesc arrays
 * of a given size.
 */
package hr.fenlevik.mobile.smap.services.lbs.client.android.data;

import android.os.Parcel;
import android.os.Parcelable;

final class BinDescCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel parcel) { return new BinDesc(parcel); }

	@Override
	public final Object[] newArray(int size) { return new BinDesc[size]; }
}
