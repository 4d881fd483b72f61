/*
 * Holds one card transaction (transaction id, card id, date, amount, description and due date) and
 * copies it to and from an Android Parcel. writeToParcel writes the six fields in declaration
 * order and the Parcel constructor reads them back in that same order, so adding or moving a field
 * means changing both. toString formats the two Calendar fields in their own time zones and prints
 * the Value amount through its toString.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data;

/**
 * Transaction made in a specific payment card.
 **/ 
public class CardTransaction implements hr.telleza.android.stub.IDataObject {
   

   /**
    * Android's Parcelable mechanism uses this static field to create instances from a Parcel.
    */
   public static final android.os.Parcelable.Creator CREATOR = new hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.CardTransactionCreator();
   
   private String fTransactionId;
   private String fCardId;
   /**
    * fDate and fDueDate keep their own time zones, which decide the offset shown by toString.
    */
   private java.util.Calendar fDate;
   private Value fAmount;
   private String fDescription;
   private java.util.Calendar fDueDate;

   /**
    * Default constructor
    */
   public CardTransaction() {}
   
   /**
    * @param p parcel object
    */
   public CardTransaction(android.os.Parcel p) {
      // Each read casts the next value from ParcelUtil.readValue; a value of another type at any
      // position throws a ClassCastException, and a missing value leaves the field null.
      fTransactionId = (String) hr.telleza.android.parcel.ParcelUtil.readValue(p);
      fCardId = (String) hr.telleza.android.parcel.ParcelUtil.readValue(p);
      fDate = (java.util.Calendar) hr.telleza.android.parcel.ParcelUtil.readValue(p);
      fAmount = (Value) hr.telleza.android.parcel.ParcelUtil.readValue(p);
      fDescription = (String) hr.telleza.android.parcel.ParcelUtil.readValue(p);
      fDueDate = (java.util.Calendar) hr.telleza.android.parcel.ParcelUtil.readValue(p);
   }



   /**
    * Get the value of TransactionId.
    */
   public final String getTransactionId() {
      return this.fTransactionId;
   }

   /**
    * Stores the Value reference as given, without making a copy, so later changes to that object
    * show through getAmount.
    */
   public final void setAmount(Value Amount) {
      this.fAmount = Amount;
   }

   /**
    * Set the value of TransactionId.
    * @param TransactionId
    */
   public final void setTransactionId(String TransactionId) {
      this.fTransactionId = TransactionId;
   }

   /**
    * Set the value of Date.
    * @param Date
    */
   public final void setDate(java.util.Calendar Date) {
      this.fDate = Date;
   }

   public final java.util.Calendar getDate() {
      return this.fDate;
   }

   /**
    * Set the value of CardId.
    * @param CardId
    */
   public final void setCardId(String CardId) {
      this.fCardId = CardId;
   }

   public final void setDueDate(java.util.Calendar DueDate) {
      this.fDueDate = DueDate;
   }

   public final Value getAmount() {
      return this.fAmount;
   }

   /**
    * Set the value of Description.
    * @param Description
    */
   public final void setDescription(String Description) {
      this.fDescription = Description;
   }

   public final String getDescription() {
      return this.fDescription;
   }

   public int describeContents() {
      return 0;
   }

   /**
    * Uses the same JSON-shaped layout as the other data classes: quoted strings, unquoted
    * formatted dates, the amount through String.valueOf, and the bare word null for unset fields.
    */
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("{");
      sb.append("\"transactionId\":");
      sb.append(fTransactionId != null ? "\"" + fTransactionId + "\"" : null);
      sb.append(",\"cardId\":");
      sb.append(fCardId != null ? "\"" + fCardId + "\"" : null);
      sb.append(",\"date\":");
      if (fDate != null) {
         // A new SimpleDateFormat is built on each call with Locale.US and the pattern dd-MM-yyyy
         // HH:mm:ss.SSS Z. For a transaction at 09:30 in UTC the date ends with 09:30:00.000
         // +0000.
         java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SSS Z", java.util.Locale.US);
         sdf.setTimeZone(fDate.getTimeZone());
         sb.append(sdf.format(fDate.getTime()));
      }else {
         sb.append("null");
      }
      sb.append(",\"amount\":");
      sb.append(fAmount);
      sb.append(",\"description\":");
      sb.append(fDescription != null ? "\"" + fDescription + "\"" : null);
      sb.append(",\"dueDate\":");
      if (fDueDate != null) {
         java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SSS Z", java.util.Locale.US);
         sdf.setTimeZone(fDueDate.getTimeZone());
         sb.append(sdf.format(fDueDate.getTime()));
      }else {
         sb.append("null");
      }
      sb.append("}");
      return sb.toString();
   }

   /**
    * The order must match the Parcel constructor: transactionId, cardId, date, amount,
    * description, dueDate.
    */
   public void writeToParcel(android.os.Parcel p, int arg1) {
      hr.telleza.android.parcel.ParcelUtil.writeValue(p, fTransactionId);
      hr.telleza.android.parcel.ParcelUtil.writeValue(p, fCardId);
      hr.telleza.android.parcel.ParcelUtil.writeValue(p, fDate);
      hr.telleza.android.parcel.ParcelUtil.writeValue(p, fAmount);
      hr.telleza.android.parcel.ParcelUtil.writeValue(p, fDescription);
      hr.telleza.android.parcel.ParcelUtil.writeValue(p, fDueDate);
   }
}
