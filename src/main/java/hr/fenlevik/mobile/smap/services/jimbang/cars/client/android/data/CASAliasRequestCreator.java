package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a CASAliasRequest through its Parcel constructor and allocates typed arrays.
 */
final class CASAliasRequestCreator
  implements Parcelable.Creator
{
  public final Object createFromParcel(Parcel paramParcel)
  {
    return new CASAliasRequest(paramParcel);
  }

  public final Object[] newArray(int paramInt) {
    return new CASAliasRequest[paramInt];
  }
}
