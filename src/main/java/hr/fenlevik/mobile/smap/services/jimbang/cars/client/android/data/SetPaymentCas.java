/*
 * Carries a validated payment and a list of messages across Android parcels. The Parcel
 * constructor reads fields in the same order writeToParcel writes them: payment, then message
 * count, then the list itself. The messages list is created lazily, so getMessages, toString and
 * writeToParcel never see it as null.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import hr.telleza.android.parcel.ParcelUtil;
import hr.telleza.android.stub.IDataObject;

import java.util.ArrayList;

public class SetPaymentCas
  implements IDataObject
{
  public static final Parcelable.Creator CREATOR = new SetPaymentCasCreator();
  private PaymentCas validatedPayment;
  private ArrayList messages;

  public SetPaymentCas()
  {
  }

  /**
   * Reads back what writeToParcel wrote. The count only sets the list's initial capacity, and
   * readList then fills the list, resolving element classes through this class's loader.
   */
  public SetPaymentCas(Parcel paramParcel)
  {
    this.validatedPayment = 
      ((PaymentCas)ParcelUtil.readValue(paramParcel));

    int i = 
      ((Integer)ParcelUtil.readValue(paramParcel)).intValue();

    this.messages = new ArrayList(i);
    paramParcel.readList(this.messages, getClass().getClassLoader());
  }

  public int describeContents()
  {
    return 0;
  }

  public final PaymentCas getValidatedPayment()
  {
    return this.validatedPayment;
  }

  public final void setValidatedPayment(PaymentCas paramPaymentCas)
  {
    this.validatedPayment = paramPaymentCas;
  }

  /**
   * Creates an empty list on first use, so a freshly built object prints an empty list and writes
   * a count of 0.
   */
  public final ArrayList getMessages()
  {
    if (this.messages == null) {
      this.messages = new ArrayList();
    }

    return this.messages;
  }

  public String toString()
  {
    StringBuilder localStringBuilder = new StringBuilder();
    localStringBuilder.append("{");
    localStringBuilder.append("\"validatedPayment\":");
    localStringBuilder.append(this.validatedPayment);
    localStringBuilder.append(",\"messages\":");
    localStringBuilder.append(getMessages());
    localStringBuilder.append("}");

    return localStringBuilder.toString();
  }

  public void writeToParcel(Parcel paramParcel, int paramInt)
  {
    ParcelUtil.writeValue(paramParcel, this.validatedPayment);

    ParcelUtil.writeValue(paramParcel, 
      Integer.valueOf(getMessages().size()));

    paramParcel.writeList(getMessages());
  }

  // Names the screens use for the fields above.
  public final PaymentCas getPaymentCas() { return this.validatedPayment; }
  public final ArrayList<String> getStatusMessages() { return getMessages(); }
}
