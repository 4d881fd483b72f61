/*
 * Carries a card id, a reason text and a Boolean status, and round-trips them through a Parcel in
 * the fixed order cardId, reason, status. The Parcel constructor and writeToParcel must keep that
 * order in step. toString gives a JSON-like string with quoted text fields and an unquoted status,
 * and prints null for any unset field.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import hr.telleza.android.parcel.ParcelUtil;
import hr.telleza.android.stub.IDataObject;

public class SetCardLimit
  implements IDataObject
{
  public static final Parcelable.Creator CREATOR = new SetCardLimitCreator();
  private String cardId;
  private String reason;
  private Boolean status;

  public SetCardLimit()
  {
  }

  /**
   * Reads the three values in the order writeToParcel wrote them. A mismatch would cast the wrong
   * value and throw ClassCastException.
   */
  public SetCardLimit(Parcel paramParcel)
  {
    this.cardId = 
      ((String)ParcelUtil.readValue(paramParcel));

    this.reason = 
      ((String)ParcelUtil.readValue(paramParcel));

    this.status = 
      ((Boolean)ParcelUtil.readValue(paramParcel));
  }

  public int describeContents()
  {
    return 0;
  }

  public final void setStatus(Boolean paramBoolean)
  {
    this.status = paramBoolean;
  }

  public final void setCardId(String paramString)
  {
    this.cardId = paramString;
  }

  public final void setReason(String paramString)
  {
    this.reason = paramString;
  }

  public String toString()
  {
    StringBuilder localStringBuilder = new StringBuilder();
    localStringBuilder.append("{");
    localStringBuilder.append("\"cardId\":");
    // The ternary yields a String, so a null id is appended as the text null, while a set id is
    // wrapped in double quotes.
    localStringBuilder.append(this.cardId == null ? null : 
      new StringBuilder().append("\"").append(this.cardId)
      .append("\"").toString());

    localStringBuilder.append(",\"reason\":");
    localStringBuilder.append(this.reason == null ? null : 
      new StringBuilder().append("\"").append(this.reason)
      .append("\"").toString());

    // The Boolean is appended as true, false or null, without quotes.
    localStringBuilder.append(",\"status\":");
    localStringBuilder.append(this.status);
    localStringBuilder.append("}");

    return localStringBuilder.toString();
  }

  public void writeToParcel(Parcel paramParcel, int paramInt)
  {
    ParcelUtil.writeValue(paramParcel, this.cardId);
    ParcelUtil.writeValue(paramParcel, this.reason);
    ParcelUtil.writeValue(paramParcel, this.status);
  }
}
