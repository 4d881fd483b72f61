package hr.fenlevik.mobile.smap.services.jimba.session.client.android.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Implementation of <code>Parcelable.Creator</code> interface for <code>SetupResult</code> data type.
 */
final class SetupResultCreator implements Parcelable.Creator
{
    /*
     * (non-Javadoc)
     *
     * @see android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
     */
    @Override
    public final Object createFromParcel(Parcel source)
    {
        // Delegates to the parcel constructor, which reads fields in the order writeToParcel wrote
        // them.
        return new SetupResult(source);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.os.Parcelable.Creator#newArray(int)
     */
    @Override
    public final Object[] newArray(int size)
    {
        // Returns a typed SetupResult array with every slot null, so the result can be held as
        // SetupResult[].
        return new SetupResult[size];
    }
}
