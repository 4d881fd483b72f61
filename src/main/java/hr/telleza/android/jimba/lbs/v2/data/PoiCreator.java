/*
 * Lets Android's Parcelable framework rebuild POI objects from a Parcel and create POI arrays of a
 * requested size.
 */
package hr.telleza.android.jimba.lbs.v2.data;

import android.os.Parcel;
import android.os.Parcelable;

final class PoiCreator
        implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new POI(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new POI[i];
    }
}
