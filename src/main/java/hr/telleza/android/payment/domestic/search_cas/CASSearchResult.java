/*
 * Alias lookup response that also carries the text the user searched for, so the caller receives
 * both in one intent extra. The response fields go through the parent's constructor and parcel
 * code. The search value is written after them.
 */
package hr.telleza.android.payment.domestic.search_cas;

import android.os.Parcel;
import android.os.Parcelable;

import hr.telleza.android.parcel.ParcelUtil;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.CASAliasResponse;

public class CASSearchResult extends CASAliasResponse {

  private String searchValue;

  // Parcelable
  public static final Parcelable.Creator CREATOR = new CASSearchResultCreator();

  public CASSearchResult(String searchValue, CASAliasResponse response) {
    super(response.getAccountId(), response.getType(), response.getCurrency(), response.getName(),
                    response.getStreet(), response.getCity(), response.getZip(),
                    response.getIsDefault(), response.getNickname(), response.getFailed(),
                    response.getFailedDescription());
    this.searchValue = searchValue;
  }

  /**
   * Reads the parent's fields first and the search value last, the same order writeToParcel writes
   * them; changing one order without the other misreads the parcel.
   */
  public CASSearchResult(Parcel parcel) {
    super(parcel);
    this.searchValue = (String) ParcelUtil.readValue(parcel);
  }

  public final String getSearchValue() {
    return searchValue;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    ParcelUtil.writeValue(dest, this.searchValue);
  }

}
