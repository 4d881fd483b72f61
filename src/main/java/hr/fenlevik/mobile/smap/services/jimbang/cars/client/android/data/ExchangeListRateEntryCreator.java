package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a ExchangeListRateEntry through its Parcel constructor and allocates typed arrays.
 */
final class ExchangeListRateEntryCreator
  implements Parcelable.Creator
{
  public final Object createFromParcel(Parcel paramParcel)
  {
    return new ExchangeListRateEntry(paramParcel);
  }

  public final Object[] newArray(int paramInt) {
    return new ExchangeListRateEntry[paramInt];
  }
}
