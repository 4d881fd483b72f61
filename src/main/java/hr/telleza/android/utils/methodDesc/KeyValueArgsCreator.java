package hr.telleza.android.utils.methodDesc;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel creator for KeyValueWriter; newArray returns an array of that class.
 */
final class KeyValueArgsCreator implements Parcelable.Creator {
	 
    public final Object createFromParcel(Parcel in) {
        return new KeyValueWriter(in);
    }
 
    public final Object[] newArray(int size) {
        return new KeyValueWriter[size];
    } 
}
