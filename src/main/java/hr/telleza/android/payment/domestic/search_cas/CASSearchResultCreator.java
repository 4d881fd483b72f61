/*
 * Parcelable creator that rebuilds CASSearchResult objects from a parcel and allocates arrays of
 * that type.
 */
package hr.telleza.android.payment.domestic.search_cas;

import android.os.Parcel;
import android.os.Parcelable;

final class CASSearchResultCreator implements Parcelable.Creator {

  CASSearchResultCreator() {}

  @Override
  public final Object createFromParcel(Parcel parcel) {
    return new CASSearchResult(parcel);
  }

  @Override
  public final Object[] newArray(int i) {
    return new CASSearchResult[i];
  }

}
