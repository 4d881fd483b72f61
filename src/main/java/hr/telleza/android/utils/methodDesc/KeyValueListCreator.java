/*
 * Supplies Android's parcel machinery with KeyValueList instances rebuilt from a parcel, and with
 * typed arrays.
 */
package hr.telleza.android.utils.methodDesc;

import android.os.Parcel;
import android.os.Parcelable;

final class KeyValueListCreator implements Parcelable.Creator {
	 
    public final Object createFromParcel(Parcel in) {
        return new KeyValueList(in);
    }
 
    public final Object[] newArray(int size) {
        return new KeyValueList[size];
    } 
}
