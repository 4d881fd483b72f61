package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a LoginResult through its Parcel constructor and allocates typed arrays.
 */
final class LoginResultCreator
  implements Parcelable.Creator
{
  public final Object createFromParcel(Parcel paramParcel)
  {
    return new LoginResult(paramParcel);
  }

  public final Object[] newArray(int paramInt) {
    return new LoginResult[paramInt];
  }
}
