/*
 * Rebuilds Account objects from a Parcel and allocates typed Account arrays, as Android's
 * Parcelable.Creator contract requires.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data;

import android.os.Parcel;
import android.os.Parcelable;

final class AccountCreator
  implements Parcelable.Creator
{
  public final Object createFromParcel(Parcel paramParcel)
  {
    return new Account(paramParcel);
  }

  public final Object[] newArray(int paramInt) {
    return new Account[paramInt];
  }
}
