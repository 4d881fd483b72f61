/*
 * Carries one payment card's data (ids, card number, expiry, contracted and available limits,
 * linked account ids, debit due date, active flag, total debit and a list of Triplet properties)
 * and serialises it to and from an Android Parcel. Single values go through ParcelUtil.writeValue
 * and readValue, while each list is preceded by its size. Account ids use Parcel.writeList and
 * readList, and the Triplet list is written item by item. The Parcel constructor must read in
 * exactly the writeToParcel order. Both list getters create an empty list on first access, so
 * writeToParcel and toString never work on a null list.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data;

public class Card implements hr.telleza.android.stub.IDataObject {
   

   /**
    * Android's Parcelable mechanism looks up this static field to rebuild a Card from a Parcel.
    */
   public static final android.os.Parcelable.Creator CREATOR = new hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.CardCreator();
   
   private String fCardId;
   private Long fCardTypeId;
   private String fCardNumber;
   /**
    * The Calendar keeps its own time zone, which toString uses when formatting this value and
    * fDebitDueDate.
    */
   private java.util.Calendar fValidTo;
   private Value fLimitContracted;
   private Value fLimitAvailable;
   /**
    * Raw list of account ids; its elements must be of types Parcel.writeList can write and
    * readList can rebuild with this class's loader.
    */
   private java.util.ArrayList fAccountIds;
   private java.util.Calendar fDebitDueDate;
   private Boolean fActive;
   private Value fTotalDebit;
   /**
    * Raw list expected to hold Triplet items; writeToParcel casts each element to Triplet, so any
    * other element type causes a ClassCastException there.
    */
   private java.util.ArrayList fAdditionalProperties;

   /**
    * Default constructor
    */
   public Card() {}
   
   /**
    * @param p parcel object
    */
   public Card(android.os.Parcel p) {
      // Every read casts the next value from the stream to the field's type, so the sequence must
      // match writeToParcel exactly or a ClassCastException follows.
      fCardId = (String) hr.telleza.android.parcel.ParcelUtil.readValue(p);
      fCardTypeId = (Long) hr.telleza.android.parcel.ParcelUtil.readValue(p);
      fCardNumber = (String) hr.telleza.android.parcel.ParcelUtil.readValue(p);
      fValidTo = (java.util.Calendar) hr.telleza.android.parcel.ParcelUtil.readValue(p);
      fLimitContracted = (Value) hr.telleza.android.parcel.ParcelUtil.readValue(p);
      fLimitAvailable = (Value) hr.telleza.android.parcel.ParcelUtil.readValue(p);
      // the size is written before the list and only used as initial capacity
      {int s = (Integer) hr.telleza.android.parcel.ParcelUtil.readValue(p);
      fAccountIds = new java.util.ArrayList(s);
      // readList appends however many elements writeList stored and resolves their classes through
      // this class's loader.
      p.readList(fAccountIds, getClass().getClassLoader());}
      fDebitDueDate = (java.util.Calendar) hr.telleza.android.parcel.ParcelUtil.readValue(p);
      fActive = (Boolean) hr.telleza.android.parcel.ParcelUtil.readValue(p);
      fTotalDebit = (Value) hr.telleza.android.parcel.ParcelUtil.readValue(p);
      {int s = (Integer) hr.telleza.android.parcel.ParcelUtil.readValue(p);
      // The Integer read just before this line is unboxed to int, so a null in that slot would
      // throw a NullPointerException.
      fAdditionalProperties = new java.util.ArrayList(s);
      // Counts down from the stored size and reads exactly that many values; a size of 0 skips the
      // loop and leaves an empty list, so the field is never null after unparcelling.
      for(; s>0; s--) {
      // A value of any type other than Triplet throws a ClassCastException here instead of
      // entering the list.
      fAdditionalProperties.add(Triplet.class.cast(hr.telleza.android.parcel.ParcelUtil.readValue(p)));
      }}
   }



   /**
    * Get the value of CardId.
    */
   public final String getCardId() {
      return this.fCardId;
   }

   /**
    * Set the value of LimitContracted.
    * @param LimitContracted
    */
   public final void setLimitContracted(Value LimitContracted) {
      // Stores the Value reference itself, so later changes to that object show through
      // getLimitContracted.
      this.fLimitContracted = LimitContracted;
   }

   /**
    * Set the value of Active.
    * @param Active
    */
   public final void setActive(Boolean Active) {
      this.fActive = Active;
   }

   /**
    * Set the value of CardTypeId.
    * @param CardTypeId
    */
   public final void setCardTypeId(Long CardTypeId) {
      this.fCardTypeId = CardTypeId;
   }

   /**
    * Set the value of CardId.
    * @param CardId
    */
   public final void setCardId(String CardId) {
      this.fCardId = CardId;
   }

   /**
    * Set the value of AdditionalProperties.
    * 
    * @param AdditionalProperties
    */
   public final void setAdditionalProperties(java.util.ArrayList AdditionalProperties) {
      // Accepts null; the next call to getAdditionalProperties, writeToParcel or toString then
      // installs an empty list.
      this.fAdditionalProperties = AdditionalProperties;
   }

   /**
    * Set the value of ValidTo.
    * @param ValidTo
    */
   public final void setValidTo(java.util.Calendar ValidTo) {
      this.fValidTo = ValidTo;
   }

   public final Long getCardTypeId() {
      return this.fCardTypeId;
   }

   /**
    * Set the value of LimitAvailable.
    * @param LimitAvailable
    */
   public final void setLimitAvailable(Value LimitAvailable) {
      this.fLimitAvailable = LimitAvailable;
   }

   /**
    * Set the value of CardNumber.
    * @param CardNumber
    */
   public final void setCardNumber(String CardNumber) {
      this.fCardNumber = CardNumber;
   }

   /**
    * Set the value of DebitDueDate.
    * @param DebitDueDate
    */
   public final void setDebitDueDate(java.util.Calendar DebitDueDate) {
      this.fDebitDueDate = DebitDueDate;
   }

   public final String getCardNumber() {
      return this.fCardNumber;
   }

   /**
    * Set the value of TotalDebit.
    * @param TotalDebit
    */
   public final void setTotalDebit(Value TotalDebit) {
      this.fTotalDebit = TotalDebit;
   }

   public final java.util.Calendar getValidTo() {
      return this.fValidTo;
   }

   public int describeContents() {
      return 0;
   }

   public final Value getLimitContracted() {
      return this.fLimitContracted;
   }

   public final Value getLimitAvailable() {
      return this.fLimitAvailable;
   }

   /**
    * Get the value of AccountIds, creating an empty list if it is not set.
    */
   public final java.util.ArrayList getAccountIds() {
      // Replaces a null field with a new empty list and keeps it, so items a caller adds to the
      // returned list stay on the card.
      if (this.fAccountIds == null) {
         this.fAccountIds = new java.util.ArrayList();
      }
      return this.fAccountIds;
   }

   public final Boolean getActive() {
      return this.fActive;
   }

   public final Value getTotalDebit() {
      return this.fTotalDebit;
   }

   /**
    * Get the value of AdditionalProperties, creating an empty list if it is not set.
    */
   public final java.util.ArrayList getAdditionalProperties() {
      // Works the same way as getAccountIds; since writeToParcel and toString call this getter,
      // they also set the field when it was null.
      if (this.fAdditionalProperties == null) {
         this.fAdditionalProperties = new java.util.ArrayList();
      }
      return this.fAdditionalProperties;
   }

   /**
    * Builds a JSON-shaped string. The Long, Boolean and Value fields are appended through
    * String.valueOf, so null prints as null, and the lists print in ArrayList's bracketed form
    * such as [a, b].
    */
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("{");
      sb.append("\"cardId\":");
      sb.append(fCardId != null ? "\"" + fCardId + "\"" : null);
      sb.append(",\"cardTypeId\":");
      sb.append(fCardTypeId);
      sb.append(",\"cardNumber\":");
      sb.append(fCardNumber != null ? "\"" + fCardNumber + "\"" : null);
      sb.append(",\"validTo\":");
      if (fValidTo != null) {
         // Dates use the pattern dd-MM-yyyy HH:mm:ss.SSS Z with Locale.US and the calendar's own
         // time zone, and they are not quoted; a time of 14:05 in a zone one hour ahead of UTC
         // ends in 14:05:00.000 +0100.
         java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SSS Z", java.util.Locale.US);
         sdf.setTimeZone(fValidTo.getTimeZone());
         sb.append(sdf.format(fValidTo.getTime()));
      }else {
         sb.append("null");
      }
      sb.append(",\"limitContracted\":");
      sb.append(fLimitContracted);
      sb.append(",\"limitAvailable\":");
      sb.append(fLimitAvailable);
      sb.append(",\"accountIds\":");
      // Goes through the getter rather than the field, so printing a card that has no account list
      // installs an empty one.
      sb.append(this.getAccountIds());
      sb.append(",\"debitDueDate\":");
      if (fDebitDueDate != null) {
         java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SSS Z", java.util.Locale.US);
         sdf.setTimeZone(fDebitDueDate.getTimeZone());
         sb.append(sdf.format(fDebitDueDate.getTime()));
      }else {
         sb.append("null");
      }
      sb.append(",\"active\":");
      sb.append(fActive);
      sb.append(",\"totalDebit\":");
      sb.append(fTotalDebit);
      sb.append(",\"additionalProperties\":");
      sb.append(this.getAdditionalProperties());
      sb.append("}");
      return sb.toString();
   }

   /**
    * The write order is cardId, cardTypeId, cardNumber, validTo, the two limits, account ids,
    * debitDueDate, active, totalDebit and then the properties, and the constructor depends on
    * exactly this sequence.
    */
   public void writeToParcel(android.os.Parcel p, int arg1) {
      hr.telleza.android.parcel.ParcelUtil.writeValue(p, fCardId);
      hr.telleza.android.parcel.ParcelUtil.writeValue(p, fCardTypeId);
      hr.telleza.android.parcel.ParcelUtil.writeValue(p, fCardNumber);
      hr.telleza.android.parcel.ParcelUtil.writeValue(p, fValidTo);
      hr.telleza.android.parcel.ParcelUtil.writeValue(p, fLimitContracted);
      hr.telleza.android.parcel.ParcelUtil.writeValue(p, fLimitAvailable);
      {int s = getAccountIds().size();
      // The size goes first as an Integer. With two account ids this writes 2 followed by the
      // list; with a null list it writes 0 and an empty list, which the constructor reads back as
      // an empty, non-null list.
      hr.telleza.android.parcel.ParcelUtil.writeValue(p, Integer.valueOf(s));
      p.writeList(getAccountIds());}
      hr.telleza.android.parcel.ParcelUtil.writeValue(p, fDebitDueDate);
      hr.telleza.android.parcel.ParcelUtil.writeValue(p, fActive);
      hr.telleza.android.parcel.ParcelUtil.writeValue(p, fTotalDebit);
      {int s = getAdditionalProperties().size();
      hr.telleza.android.parcel.ParcelUtil.writeValue(p, Integer.valueOf(s));
      // The raw list is cast to ArrayList<Triplet>; the loop's implicit cast throws at the first
      // non-Triplet element, after the size and any earlier items have already been written.
      for (Triplet item : (java.util.ArrayList<Triplet>) getAdditionalProperties()) {
      hr.telleza.android.parcel.ParcelUtil.writeValue(p, item);
      }}
   }

   // Names the screens use for the fields above.
   public final Long getStatus() { return fCardTypeId; }
}
