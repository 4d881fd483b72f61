package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a ExchangeListEntry through its Parcel constructor and allocates typed arrays.
 */
final class ExchangeListEntryCreator
  implements Parcelable.Creator
{
  public final Object createFromParcel(Parcel paramParcel)
  {
    return new ExchangeListEntry(paramParcel);
  }

  public final Object[] newArray(int paramInt) {
    return new ExchangeListEntry[paramInt];
  }
}
