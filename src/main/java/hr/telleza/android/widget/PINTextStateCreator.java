/*
 * Parcelable creator that restores PINText.SavedState from a Parcel through its two-argument
 * constructor and creates typed arrays of it.
 */
package hr.telleza.android.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class PINTextStateCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return new PINText.SavedState(source, (byte) 0);
    }

    @Override
    public Object[] newArray(int size) {
        return new PINText.SavedState[size];
    }

}
