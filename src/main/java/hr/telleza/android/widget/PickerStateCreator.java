/*
 * Parcelable creator that rebuilds EditPicker.StateSaved from a Parcel and allocates typed arrays
 * of it during state restore.
 */
package hr.telleza.android.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class PickerStateCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return new EditPicker.StateSaved(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new EditPicker.StateSaved[size];
    }

}
