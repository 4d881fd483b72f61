/*
 * Holds one named rate with a Float amount and moves it through an Android Parcel as the name
 * followed by the amount, in the same order the Parcel constructor reads them. toString prints the
 * amount with a fixed eight decimal places.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data;

public class ExchangeListRateEntry implements hr.telleza.android.stub.IDataObject {
   

   public static final android.os.Parcelable.Creator CREATOR = new hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.ExchangeListRateEntryCreator();
   
   private String fRateName;
   /**
    * Boxed Float, so it is null until set; toString prints null for it, and unboxing it when unset
    * would throw a NullPointerException.
    */
   private Float fAmount;

   /**
    * Default constructor
    */
   public ExchangeListRateEntry() {}
   
   /**
    * @param p parcel object
    */
   public ExchangeListRateEntry(android.os.Parcel p) {
      fRateName = (String) hr.telleza.android.parcel.ParcelUtil.readValue(p);
      // Must be read second, after the name, mirroring writeToParcel.
      fAmount = (Float) hr.telleza.android.parcel.ParcelUtil.readValue(p);
   }



   /**
    * Get the value of RateName.
    */
   public final String getRateName() {
      return this.fRateName;
   }

   /**
    * Set the value of Amount.
    * @param Amount
    * 
    */
   public final void setAmount(Float Amount) {
      this.fAmount = Amount;
   }

   /**
    * Set the value of RateName.
    * 
    * @param RateName
    */
   public final void setRateName(String RateName) {
      this.fRateName = RateName;
   }

   /**
    * Get the value of Amount.
    */
   public final Float getAmount() {
      return this.fAmount;
   }

   public int describeContents() {
      return 0;
   }

   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("{");
      sb.append("\"rateName\":");
      sb.append(fRateName != null ? "\"" + fRateName + "\"" : null);
      sb.append(",\"amount\":");
      if (fAmount != null) {
         // The pattern 0.00000000 with US symbols always prints eight decimals and a dot
         // separator, whatever the device locale; an amount of 7.5 prints as 7.50000000 and 0.25
         // as 0.25000000.
         java.text.DecimalFormat mf = new java.text.DecimalFormat("0.00000000", new java.text.DecimalFormatSymbols(java.util.Locale.US));
         sb.append(mf.format(fAmount));
      }else {
         sb.append("null");
      }
      sb.append("}");
      return sb.toString();
   }

   /**
    * The order is the name, then the amount, matching the Parcel constructor.
    */
   public void writeToParcel(android.os.Parcel p, int arg1) {
      hr.telleza.android.parcel.ParcelUtil.writeValue(p, fRateName);
      hr.telleza.android.parcel.ParcelUtil.writeValue(p, fAmount);
   }
}
