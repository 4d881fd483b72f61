/*
 * Holds a Boolean failed flag and a description text, and passes both through a Parcel as failed
 * and then failedDescription. The Parcel constructor reads in the same order that writeToParcel
 * writes. toString prints a JSON-like form with null for unset fields.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import hr.telleza.android.parcel.ParcelUtil;
import hr.telleza.android.stub.IDataObject;

public class SetDefaultAccountResult
  implements IDataObject
{
  public static final Parcelable.Creator CREATOR = new SetDefaultAccountResultCreator();
  private Boolean failed;
  private String failedDescription;

  public SetDefaultAccountResult()
  {
  }

  /**
   * The order must match writeToParcel: the Boolean first, then the String.
   */
  public SetDefaultAccountResult(Parcel paramParcel)
  {
    this.failed = 
      ((Boolean)ParcelUtil.readValue(paramParcel));

    this.failedDescription = 
      ((String)ParcelUtil.readValue(paramParcel));
  }

  public int describeContents()
  {
    return 0;
  }

  public final void setFailed(Boolean paramBoolean)
  {
    this.failed = paramBoolean;
  }

  public final void setFailedDescription(String paramString)
  {
    this.failedDescription = paramString;
  }

  public String toString()
  {
    StringBuilder localStringBuilder = new StringBuilder();
    localStringBuilder.append("{");
    localStringBuilder.append("\"failed\":");
    // failed is a boxed Boolean, so an unset value prints as null rather than false.
    localStringBuilder.append(this.failed);
    localStringBuilder.append(",\"failedDescription\":");
    localStringBuilder.append(this.failedDescription == null ? null : 
      new StringBuilder().append("\"").append(this.failedDescription)
      .append("\"").toString());

    localStringBuilder.append("}");

    return localStringBuilder.toString();
  }

  public void writeToParcel(Parcel paramParcel, int paramInt)
  {
    ParcelUtil.writeValue(paramParcel, this.failed);
    ParcelUtil.writeValue(paramParcel, this.failedDescription);
  }
}
