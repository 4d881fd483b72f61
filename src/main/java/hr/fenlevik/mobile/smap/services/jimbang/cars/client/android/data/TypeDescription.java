/*
 * Holds a Long type id, a name and a list of KeyValue settings, and moves them through a Parcel.
 * writeToParcel writes typeId, then name, then the settings count followed by each KeyValue. The
 * Parcel constructor reads the same sequence back, so both must change together. getSettings
 * creates the list lazily, and writeToParcel and toString both go through it, so neither sees
 * null.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import hr.telleza.android.parcel.ParcelUtil;
import hr.telleza.android.stub.IDataObject;

import java.util.ArrayList;
import java.util.Iterator;

public class TypeDescription
  implements IDataObject
{
  public static final Parcelable.Creator CREATOR = new TypeDescriptionCreator();
  private Long typeId;
  private String name;
  private ArrayList settings;

  public TypeDescription()
  {
  }

  public TypeDescription(Parcel paramParcel)
  {
    this.typeId = 
      ((Long)ParcelUtil.readValue(paramParcel));

    this.name = 
      ((String)ParcelUtil.readValue(paramParcel));

    // The count written by writeToParcel sizes the list and bounds the read loop. A null count
    // would throw NullPointerException on unboxing.
    int i = 
      ((Integer)ParcelUtil.readValue(paramParcel)).intValue();

    this.settings = new ArrayList(i);
    // With i = 3 the body runs three times before the check sees 0. Class.cast throws
    // ClassCastException for any element read that is not a KeyValue.
    while (i-- > 0)
      this.settings.add(
        KeyValue.class.cast(ParcelUtil.readValue(paramParcel)));
  }

  public int describeContents()
  {
    return 0;
  }

  public final Long getTypeId() {
    return this.typeId;
  }

  public final void setTypeId(Long paramLong) {
    this.typeId = paramLong;
  }

  public final void setName(String paramString) {
    this.name = paramString;
  }

  /**
   * Keeps the caller's list itself rather than a copy. A null here is replaced by an empty list on
   * the next getSettings call.
   */
  public final void setSettings(ArrayList paramArrayList) {
    this.settings = paramArrayList;
  }

  public final String getName() {
    return this.name;
  }

  /**
   * Returns the live list and creates an empty one on first use, so callers can add settings
   * directly.
   */
  public final ArrayList getSettings()
  {
    if (this.settings == null) {
      this.settings = new ArrayList();
    }

    return this.settings;
  }

  public String toString()
  {
    StringBuilder localStringBuilder = new StringBuilder();
    localStringBuilder.append("{");
    localStringBuilder.append("\"typeId\":");
    // typeId is a Long and prints unquoted, for example 42, or as null when unset.
    localStringBuilder.append(this.typeId);
    localStringBuilder.append(",\"name\":");
    localStringBuilder.append(this.name == null ? null : 
      new StringBuilder().append("\"").append(this.name)
      .append("\"").toString());

    localStringBuilder.append(",\"settings\":");
    localStringBuilder.append(getSettings());
    localStringBuilder.append("}");

    return localStringBuilder.toString();
  }

  public void writeToParcel(Parcel paramParcel, int paramInt)
  {
    ParcelUtil.writeValue(paramParcel, this.typeId);
    ParcelUtil.writeValue(paramParcel, this.name);

    ParcelUtil.writeValue(paramParcel, 
      Integer.valueOf(getSettings().size()));

    Iterator localIterator = getSettings().iterator();
    while (localIterator.hasNext()) {
      KeyValue localKeyValue = (KeyValue)localIterator.next();
      ParcelUtil.writeValue(paramParcel, localKeyValue);
    }
  }

  // Names the screens use for the fields above.
  public final Long getId() { return this.typeId; }
  /**
   * getId and getDescription return typeId and name, the same fields as getTypeId and getName.
   */
  public final String getDescription() { return this.name; }
}
