/*
 * Parcelable creator the framework uses to rebuild AmountEdit.SavedState from a Parcel and to
 * allocate typed arrays of it.
 */
package hr.telleza.android.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class AmountEditStateCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return new AmountEdit.SavedState(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new AmountEdit.SavedState[size];
    }
}
