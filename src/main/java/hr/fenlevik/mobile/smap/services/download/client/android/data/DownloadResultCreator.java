package hr.fenlevik.mobile.smap.services.download.client.android.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel creator class.
 */
final class DownloadResultCreator implements Parcelable.Creator {

    /**
     * Required to decode this object from a parcel.
     *
     * @param source Parcel.
     * @return an object.
     */
    @Override
    public final Object createFromParcel(final Parcel source) {
        // The parcel must have been written by DownloadResult.writeToParcel, since fields are read
        // positionally.
        return new DownloadResult(source);
    }

    /**
     * Required to decode this object from a parcel.
     *
     * @param size size of the array.
     * @return an array of objects.
     */
    @Override
    public final Object[] newArray(final int size) {
        // A typed DownloadResult array lets typed array reads store the created instances.
        return new DownloadResult[size];
    }
}
