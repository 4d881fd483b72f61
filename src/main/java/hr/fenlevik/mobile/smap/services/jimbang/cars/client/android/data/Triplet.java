/*
 * Holds a key, a name and a value as three Strings and moves them through a Parcel in that order,
 * so the Parcel constructor and writeToParcel must stay in step. The two-argument constructor
 * fills only key and value and leaves name null. toString prints each of the three as a quoted
 * string, or as null, in a JSON-like form. Transaction and SavingTransaction parcel their extras
 * as lists of these objects.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import hr.telleza.android.parcel.ParcelUtil;
import hr.telleza.android.stub.IDataObject;

public class Triplet
  implements IDataObject
{
  public static final Parcelable.Creator CREATOR = new TripletCreator();
  private String key;
  private String name;
  private String value;

  public Triplet()
  {
  }

  /**
   * Reads key, name and value in the same order writeToParcel writes them.
   */
  public Triplet(Parcel paramParcel)
  {
    this.key = 
      ((String)ParcelUtil.readValue(paramParcel));

    this.name = 
      ((String)ParcelUtil.readValue(paramParcel));

    this.value = 
      ((String)ParcelUtil.readValue(paramParcel));
  }

  /**
   * Sets only key and value. For example, new Triplet("k", "v") prints
   * {"key":"k","name":null,"value":"v"}.
   */
  public Triplet(String paramString1, String paramString2)
  {
    this.key = paramString1;
    this.name = null;
    this.value = paramString2;
  }

  public int describeContents()
  {
    return 0;
  }

  public final String getKey() {
    return this.key;
  }

  public final void setKey(String paramString) {
    this.key = paramString;
  }

  public final String getName() {
    return this.name;
  }

  public final void setName(String paramString) {
    this.name = paramString;
  }

  public final String getValue() {
    return this.value;
  }

  public final void setValue(String paramString) {
    this.value = paramString;
  }

  public String toString()
  {
    StringBuilder localStringBuilder = new StringBuilder();
    localStringBuilder.append("{");
    localStringBuilder.append("\"key\":");
    localStringBuilder.append(this.key == null ? null : 
      new StringBuilder().append("\"").append(this.key)
      .append("\"").toString());

    localStringBuilder.append(",\"name\":");
    localStringBuilder.append(this.name == null ? null : 
      new StringBuilder().append("\"").append(this.name)
      .append("\"").toString());

    localStringBuilder.append(",\"value\":");
    localStringBuilder.append(this.value == null ? null : 
      new StringBuilder().append("\"").append(this.value)
      .append("\"").toString());

    localStringBuilder.append("}");

    return localStringBuilder.toString();
  }

  public void writeToParcel(Parcel paramParcel, int paramInt)
  {
    ParcelUtil.writeValue(paramParcel, this.key);
    ParcelUtil.writeValue(paramParcel, this.name);
    ParcelUtil.writeValue(paramParcel, this.value);
  }

  // Names the screens use for the fields above.
  public final String getFirst() { return this.key; }
  /**
   * Returns the same field as getValue, just as getFirst returns the same field as getKey. No such
   * alias exists for name.
   */
  public final String getThird() { return this.value; }
}
