package hr.telleza.android.utils.methodDesc;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel creator for KeyValueMethod.KeyValueArgs; newArray returns an array of that class.
 */
final class KeyValueArgsCreator implements Parcelable.Creator {
	 
    public final Object createFromParcel(Parcel in) {
        return new KeyValueMethod.KeyValueArgs(in);
    }
 
    public final Object[] newArray(int size) {
        return new KeyValueMethod.KeyValueArgs[size];
    } 
}
