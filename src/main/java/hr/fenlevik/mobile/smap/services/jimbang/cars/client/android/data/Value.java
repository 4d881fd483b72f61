/*
 * Pairs a currency code with an amount held as a Long and passes them through parcels. The Parcel
 * constructor reads them in the same order writeToParcel writes them: currency first, then amount.
 * Either field may be null, and nothing here checks or converts them.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import hr.telleza.android.parcel.ParcelUtil;
import hr.telleza.android.stub.IDataObject;

public class Value
  implements IDataObject
{
  public static final Parcelable.Creator CREATOR = new ValueCreator();
  private String currencyCode;
  private Long amount;

  public Value()
  {
  }

  public Value(Parcel paramParcel)
  {
    this.currencyCode = 
      ((String)ParcelUtil.readValue(paramParcel));

    this.amount = 
      ((Long)ParcelUtil.readValue(paramParcel));
  }

  public Value(String paramString, Long paramLong)
  {
    this.currencyCode = paramString;
    this.amount = paramLong;
  }

  public int describeContents()
  {
    return 0;
  }

  public final String getCurrencyCode() {
    return this.currencyCode;
  }

  public final void setAmount(Long paramLong) {
    this.amount = paramLong;
  }

  public final void setCurrencyCode(String paramString) {
    this.currencyCode = paramString;
  }

  public final Long getAmount() {
    return this.amount;
  }

  /**
   * Quotes the currency code but not the amount, and prints null bare for either one. So currency
   * "EUR" with amount 1250 gives {"currencyCode":"EUR","amount":1250}, while an object built with
   * no values gives {"currencyCode":null,"amount":null}.
   */
  public String toString()
  {
    StringBuilder localStringBuilder = new StringBuilder();
    localStringBuilder.append("{");
    localStringBuilder.append("\"currencyCode\":");
    localStringBuilder.append(this.currencyCode == null ? null : 
      new StringBuilder().append("\"").append(this.currencyCode)
      .append("\"").toString());

    localStringBuilder.append(",\"amount\":");
    localStringBuilder.append(this.amount);
    localStringBuilder.append("}");

    return localStringBuilder.toString();
  }

  public void writeToParcel(Parcel paramParcel, int paramInt)
  {
    ParcelUtil.writeValue(paramParcel, this.currencyCode);
    ParcelUtil.writeValue(paramParcel, this.amount);
  }

  // Names the screens use for the fields above.
  public final String getCurrency() { return this.currencyCode; }
  public final void setCurrency(String value) { this.currencyCode = value; }
  /**
   * getValue and getAmountValue both return the same amount field unchanged, just like getAmount.
   */
  public final Long getValue() { return this.amount; }
  public final Long getAmountValue() { return this.amount; }
}
