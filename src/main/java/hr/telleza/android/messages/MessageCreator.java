/*
 * Parcelable creator for this package's Message: createFromParcel calls its Parcel constructor,
 * and newArray allocates a Message array of the requested size.
 */
package hr.telleza.android.messages;

import android.os.Parcel;

final class MessageCreator
    implements android.os.Parcelable.Creator
{

    MessageCreator()
    {
    }

    public final Object createFromParcel(Parcel parcel)
    {
        return new Message(parcel, (byte)0);
    }

    public final Object[] newArray(int i)
    {
        return new Message[i];
    }
}
