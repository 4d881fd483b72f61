package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a BlockCard through its Parcel constructor and allocates typed arrays.
 */
final class BlockCardCreator
  implements Parcelable.Creator
{
  public final Object createFromParcel(Parcel paramParcel)
  {
    return new BlockCard(paramParcel);
  }

  public final Object[] newArray(int paramInt) {
    return new BlockCard[paramInt];
  }
}
