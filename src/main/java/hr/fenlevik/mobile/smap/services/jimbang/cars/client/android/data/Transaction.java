/*
 * Holds one account transaction, made of ids, a beneficiary account, an amount, a running balance,
 * a date, a description, a status text and a list of Triplet extras, and moves it through Android
 * Parcels. writeToParcel writes the nine scalar fields in a fixed order, then the extras count,
 * then each Triplet. The Parcel constructor reads them back in the same order, so adding or moving
 * a field means changing both together. toString renders a JSON-like view for logs, with the date
 * formatted in the Calendar's own zone. The extras list is created lazily by
 * getAdditionalProperties, which writeToParcel, toString and getDetails all go through.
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

public class Transaction
  implements IDataObject
{
  /**
   * Android finds this field by name when unparcelling, so it must stay public, static and named
   * CREATOR.
   */
  public static final Parcelable.Creator CREATOR = new TransactionCreator();
  private String transactionId;
  private String accountId;
  private String beneficiaryAccountNumber;
  private Value amount;
  private Value balance;
  private Calendar date;
  private String description;
  private String status;
  private String statusDescription;
  private ArrayList additionalProperties;

  public Transaction()
  {
  }

  public Transaction(Parcel paramParcel)
  {
    // Reads start here and must follow writeToParcel exactly: nine scalars, then an Integer count,
    // then that many Triplets.
    this.transactionId = 
      ((String)ParcelUtil.readValue(paramParcel));

    this.accountId = 
      ((String)ParcelUtil.readValue(paramParcel));

    this.beneficiaryAccountNumber = 
      ((String)ParcelUtil.readValue(paramParcel));

    this.amount = 
      ((Value)ParcelUtil.readValue(paramParcel));

    this.balance = 
      ((Value)ParcelUtil.readValue(paramParcel));

    this.date = 
      ((Calendar)ParcelUtil.readValue(paramParcel));

    this.description = 
      ((String)ParcelUtil.readValue(paramParcel));

    this.status = 
      ((String)ParcelUtil.readValue(paramParcel));

    this.statusDescription = 
      ((String)ParcelUtil.readValue(paramParcel));

    // Unboxing a null count throws NullPointerException, so the Parcel must contain the count that
    // writeToParcel put there.
    int i = 
      ((Integer)ParcelUtil.readValue(paramParcel)).intValue();

    this.additionalProperties = new ArrayList(i);
    // The body runs once per counted element: with i = 3 the checks see 3, 2 and 1, and 0 ends the
    // loop. Class.cast throws ClassCastException for any element that is not a Triplet.
    while (i-- > 0)
      this.additionalProperties.add(
        Triplet.class.cast(ParcelUtil.readValue(paramParcel)));
  }

  public int describeContents()
  {
    return 0;
  }

  public final String getTransactionId() {
    return this.transactionId;
  }

  public final void setAmount(Value paramValue)
  {
    this.amount = paramValue;
  }

  public final void setTransactionId(String paramString)
  {
    this.transactionId = paramString;
  }

  /**
   * Stores the caller's list itself, so later changes the caller makes show up here. Passing null
   * is allowed, because getAdditionalProperties recreates an empty list.
   */
  public final void setAdditionalProperties(ArrayList paramArrayList)
  {
    this.additionalProperties = paramArrayList;
  }

  public final void setDate(Calendar paramCalendar)
  {
    this.date = paramCalendar;
  }

  public final String getAccountId()
  {
    return this.accountId;
  }

  public final void setBalance(Value paramValue)
  {
    this.balance = paramValue;
  }

  public final void setAccountId(String paramString)
  {
    this.accountId = paramString;
  }

  public final Value getAmount()
  {
    return this.amount;
  }

  public final void setBeneficiaryAccountNumber(String paramString)
  {
    this.beneficiaryAccountNumber = paramString;
  }

  public final Calendar getDate()
  {
    return this.date;
  }

  public final void setDescription(String paramString)
  {
    this.description = paramString;
  }

  public final String getDescription()
  {
    return this.description;
  }

  public final void setStatus(String paramString)
  {
    this.status = paramString;
  }

  public final String getStatus()
  {
    return this.status;
  }

  public final void setStatusDescription(String paramString) {
    this.statusDescription = paramString;
  }

  public final String getStatusDescription()
  {
    return this.statusDescription;
  }

  /**
   * Creates an empty list on first use and returns the live field, so additions through the
   * returned list are parcelled and printed.
   */
  public final ArrayList getAdditionalProperties()
  {
    if (this.additionalProperties == null) {
      this.additionalProperties = new ArrayList();
    }

    return this.additionalProperties;
  }

  public String toString()
  {
    StringBuilder localStringBuilder = new StringBuilder();
    localStringBuilder.append("{");
    localStringBuilder.append("\"transactionId\":");
    // The ternary yields a String, so a null id is appended as the text null, while a set id such
    // as abc becomes "abc" in quotes.
    localStringBuilder.append(this.transactionId == null ? null : 
      new StringBuilder().append("\"").append(this.transactionId)
      .append("\"").toString());

    localStringBuilder.append(",\"accountId\":");
    localStringBuilder.append(this.accountId == null ? null : 
      new StringBuilder().append("\"").append(this.accountId)
      .append("\"").toString());

    localStringBuilder.append(",\"beneficiaryAccountNumber\":");
    localStringBuilder.append(this.beneficiaryAccountNumber == null ? null : 
      new StringBuilder().append("\"").append(this.beneficiaryAccountNumber)
      .append("\"").toString());

    // amount and balance print through Value.toString, for example
    // {"currencyCode":"EUR","amount":1250}, or as null when unset.
    localStringBuilder.append(",\"amount\":");
    localStringBuilder.append(this.amount);
    localStringBuilder.append(",\"balance\":");
    localStringBuilder.append(this.balance);

    // SimpleDateFormat is not thread-safe, so a fresh instance per call keeps toString usable from
    // any thread. The pattern includes milliseconds and a numeric offset such as +0100.
    SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SSS Z", 
      Locale.US);
    localStringBuilder.append(",\"date\":");
    if (this.date != null) {
      // The Calendar's own zone, not the device default, decides the printed time and offset, so
      // the output matches the stored value.
      localSimpleDateFormat.setTimeZone(this.date.getTimeZone());
      localStringBuilder.append(localSimpleDateFormat.format(this.date.getTime()).toString());
    } else {
      localStringBuilder.append("null");
    }

    localStringBuilder.append(",\"description\":");
    localStringBuilder.append(this.description == null ? null : 
      new StringBuilder().append("\"").append(this.description)
      .append("\"").toString());

    localStringBuilder.append(",\"status\":");
    localStringBuilder.append(this.status == null ? null : 
      new StringBuilder().append("\"").append(this.status)
      .append("\"").toString());

    localStringBuilder.append(",\"statusDescription\":");
    localStringBuilder.append(this.statusDescription == null ? null : 
      new StringBuilder().append("\"").append(this.statusDescription)
      .append("\"").toString());

    localStringBuilder.append(",\"additionalProperties\":");
    localStringBuilder.append(getAdditionalProperties());
    localStringBuilder.append("}");

    return localStringBuilder.toString();
  }

  public void writeToParcel(Parcel paramParcel, int paramInt)
  {
    ParcelUtil.writeValue(paramParcel, this.transactionId);
    ParcelUtil.writeValue(paramParcel, this.accountId);
    ParcelUtil.writeValue(paramParcel, this.beneficiaryAccountNumber);
    ParcelUtil.writeValue(paramParcel, this.amount);
    ParcelUtil.writeValue(paramParcel, this.balance);
    ParcelUtil.writeValue(paramParcel, this.date);
    ParcelUtil.writeValue(paramParcel, this.description);
    ParcelUtil.writeValue(paramParcel, this.status);
    ParcelUtil.writeValue(paramParcel, this.statusDescription);

    // The count goes before the Triplets so the Parcel constructor knows how many elements to
    // read.
    ParcelUtil.writeValue(paramParcel, 
      Integer.valueOf(getAdditionalProperties().size()));

    Iterator localIterator = getAdditionalProperties().iterator();
    while (localIterator.hasNext()) {
      Triplet localTriplet = (Triplet)localIterator.next();
      ParcelUtil.writeValue(paramParcel, localTriplet);
    }
  }

  // Names the screens use for the fields above.
  public final String getId() { return this.transactionId; }
  public final String getSendersAccount() { return this.beneficiaryAccountNumber; }
  /**
   * Returns the amount Value itself, so changes made through its setters affect this transaction.
   */
  public final Value getValue() { return this.amount; }
  public final String getDistance() { return this.status; }
  /**
   * Goes through getAdditionalProperties, so the list is created on the first call and the live
   * list is returned.
   */
  public final ArrayList getDetails() { return getAdditionalProperties(); }
}
