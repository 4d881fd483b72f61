/*
 * Parcelable creator that restores PasswordText.SavedState from a Parcel through its two-argument
 * constructor and creates typed arrays of it for the framework.
 */
package hr.telleza.android.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class PasswordTextStateCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return new PasswordText.SavedState(source, (byte) 0);
    }

    @Override
    public Object[] newArray(int size) {
        return new PasswordText.SavedState[size];
    }
}
