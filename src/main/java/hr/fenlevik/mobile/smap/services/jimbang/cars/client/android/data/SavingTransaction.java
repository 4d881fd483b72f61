/*
 * Holds one saving transaction record, made of ids, an amount, a date, a description and a list of
 * Triplet extras, and moves it through Android Parcels. writeToParcel writes the five scalar
 * fields in a fixed order, then the extras count, then each Triplet. The Parcel constructor reads
 * them back in exactly that order, so any field that is added or moved must change on both sides
 * together. toString renders a JSON-like view for logging. The extras list is created lazily by
 * its getter, and both writeToParcel and toString go through that getter, so neither sees a null
 * list.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import hr.telleza.android.parcel.ParcelUtil;
import hr.telleza.android.stub.IDataObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;

public class SavingTransaction
  implements IDataObject
{
  /**
   * Android finds this field by name when unparcelling, so it must stay public, static and named
   * CREATOR.
   */
  public static final Parcelable.Creator CREATOR = new SavingTransactionCreator();
  private String transactionId;
  private String savingId;
  private Value amount;
  private Calendar date;
  private String description;
  private ArrayList additionalProperties;

  public SavingTransaction()
  {
  }

  public SavingTransaction(Parcel paramParcel)
  {
    this.transactionId = 
      ((String)ParcelUtil.readValue(paramParcel));

    this.savingId = 
      ((String)ParcelUtil.readValue(paramParcel));

    this.amount = 
      ((Value)ParcelUtil.readValue(paramParcel));

    this.date = 
      ((Calendar)ParcelUtil.readValue(paramParcel));

    this.description = 
      ((String)ParcelUtil.readValue(paramParcel));

    // The count that writeToParcel wrote both sizes the list and bounds the loop. A count of 2
    // reads exactly two Triplets.
    int i = 
      ((Integer)ParcelUtil.readValue(paramParcel)).intValue();

    this.additionalProperties = new ArrayList(i);
    // Post-decrement runs the body i times: with i = 2 the checks see 2 and then 1, and 0 stops
    // the loop. Class.cast lets a null element through but throws ClassCastException for any
    // element of another type.
    while (i-- > 0)
      this.additionalProperties.add(
        Triplet.class.cast(ParcelUtil.readValue(paramParcel)));
  }

  public int describeContents()
  {
    return 0;
  }

  /**
   * Creates an empty list on first use so that callers, writeToParcel and toString can treat the
   * extras as never null. The caller gets the live field, so changes to the returned list change
   * this object.
   */
  public final ArrayList getAdditionalProperties()
  {
    if (this.additionalProperties == null) {
      this.additionalProperties = new ArrayList();
    }

    return this.additionalProperties;
  }

  public final void setAmount(Value paramValue)
  {
    this.amount = paramValue;
  }

  public final void setTransactionId(String paramString)
  {
    this.transactionId = paramString;
  }

  public final void setAdditionalProperties(ArrayList paramArrayList)
  {
    this.additionalProperties = paramArrayList;
  }

  public final void setDate(Calendar paramCalendar)
  {
    this.date = paramCalendar;
  }

  public final void setSavingId(String paramString)
  {
    this.savingId = paramString;
  }

  public final void setDescription(String paramString)
  {
    this.description = paramString;
  }

  public String toString()
  {
    StringBuilder localStringBuilder = new StringBuilder();
    localStringBuilder.append("{");
    localStringBuilder.append("\"transactionId\":");
    localStringBuilder.append(this.transactionId == null ? null : 
      new StringBuilder().append("\"").append(this.transactionId)
      .append("\"").toString());

    localStringBuilder.append(",\"savingId\":");
    localStringBuilder.append(this.savingId == null ? null : 
      new StringBuilder().append("\"").append(this.savingId)
      .append("\"").toString());

    localStringBuilder.append(",\"amount\":");
    localStringBuilder.append(this.amount);

    // SimpleDateFormat is not thread-safe, so a fresh instance per call keeps toString usable from
    // any thread. The pattern prints day-month-year, time with milliseconds and a numeric offset
    // such as +0100.
    SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SSS Z", 
      Locale.US);
    localStringBuilder.append(",\"date\":");
    if (this.date != null) {
      // Using the Calendar's own zone instead of the device default keeps the printed time and
      // offset the same as the stored value.
      localSimpleDateFormat.setTimeZone(this.date.getTimeZone());
      localStringBuilder.append(localSimpleDateFormat.format(this.date.getTime()).toString());
    } else {
      localStringBuilder.append("null");
    }

    localStringBuilder.append(",\"description\":");
    localStringBuilder.append(this.description == null ? null : 
      new StringBuilder().append("\"").append(this.description)
      .append("\"").toString());

    localStringBuilder.append(",\"additionalProperties\":");
    localStringBuilder.append(getAdditionalProperties());
    localStringBuilder.append("}");

    return localStringBuilder.toString();
  }

  public void writeToParcel(Parcel paramParcel, int paramInt)
  {
    ParcelUtil.writeValue(paramParcel, this.transactionId);
    ParcelUtil.writeValue(paramParcel, this.savingId);
    ParcelUtil.writeValue(paramParcel, this.amount);
    ParcelUtil.writeValue(paramParcel, this.date);
    ParcelUtil.writeValue(paramParcel, this.description);

    // The count goes before the elements so the Parcel constructor knows how many Triplets to
    // read.
    ParcelUtil.writeValue(paramParcel, 
      Integer.valueOf(getAdditionalProperties().size()));

    Iterator localIterator = getAdditionalProperties().iterator();
    while (localIterator.hasNext()) {
      Triplet localTriplet = (Triplet)localIterator.next();
      ParcelUtil.writeValue(paramParcel, localTriplet);
    }
  }
}
