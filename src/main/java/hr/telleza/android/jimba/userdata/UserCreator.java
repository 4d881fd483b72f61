/*
 * Rebuilds User objects from a Parcel and allocates User arrays of the requested length for
 * Android's Parcelable machinery.
 */
package hr.telleza.android.jimba.userdata;

import android.os.Parcel;
import android.os.Parcelable;

final class UserCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return new User(parcel, (byte) 0);
    }

    @Override
    public Object[] newArray(int count) {
        return new User[count];
    }

}
