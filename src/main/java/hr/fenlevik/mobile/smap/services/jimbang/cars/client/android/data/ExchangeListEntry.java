/*
 * Pairs a currency code with a list of ExchangeListRateEntry rates and carries them through an
 * Android Parcel as the code, the rate count and then each rate. The constructor reads that
 * sequence back in the same order. getRates replaces a null list with an empty one, so
 * writeToParcel and toString always have a list to work on.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data;

public class ExchangeListEntry implements hr.telleza.android.stub.IDataObject {
   

   public static final android.os.Parcelable.Creator CREATOR = new hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.ExchangeListEntryCreator();
   
   private String fCurrencyCode;
   private java.util.ArrayList fRates;

   /**
    * Default constructor
    */
   public ExchangeListEntry() {}
   
   /**
    * @param p parcel object
    */
   public ExchangeListEntry(android.os.Parcel p) {
      fCurrencyCode = (String) hr.telleza.android.parcel.ParcelUtil.readValue(p);
      {int s = (Integer) hr.telleza.android.parcel.ParcelUtil.readValue(p);
      // With a stored count of 2 this creates a list of capacity 2, and the loop below then reads
      // two rate values.
      fRates = new java.util.ArrayList(s);
      for(; s>0; s--) {
      // Each value must be an ExchangeListRateEntry, or the cast throws a ClassCastException.
      fRates.add(ExchangeListRateEntry.class.cast(hr.telleza.android.parcel.ParcelUtil.readValue(p)));
      }}
   }



   /**
    * Get the value of CurrencyCode.
    */
   public final String getCurrencyCode() {
      return this.fCurrencyCode;
   }

   /**
    * Set the value of CurrencyCode.
    * @param CurrencyCode
    */
   public final void setCurrencyCode(String CurrencyCode) {
      this.fCurrencyCode = CurrencyCode;
   }

   /**
    * Set the value of Rates.
    * 
    * @param Rates
    */
   public final void setRates(java.util.ArrayList Rates) {
      this.fRates = Rates;
   }

   /**
    * Get the value of Rates, creating an empty list if it is not set.
    */
   public final java.util.ArrayList getRates() {
      // Stores the new empty list, so rates added to the returned list stay in this entry.
      if (this.fRates == null) {
         this.fRates = new java.util.ArrayList();
      }
      return this.fRates;
   }

   public int describeContents() {
      return 0;
   }

   /**
    * Produces output such as {"currencyCode":"USD","rates":[...]}, with each rate printed by its
    * own toString.
    */
   public String toString() {
      return "{"
         + "\"currencyCode\":" + (fCurrencyCode != null ? "\"" + fCurrencyCode + "\"" : null)
         + ",\"rates\":" + this.getRates()
          + "}";
   }

   public void writeToParcel(android.os.Parcel p, int arg1) {
      hr.telleza.android.parcel.ParcelUtil.writeValue(p, fCurrencyCode);
      {int s = getRates().size();
      // The count comes first and an unset list counts as 0, so an entry without rates comes back
      // with an empty list.
      hr.telleza.android.parcel.ParcelUtil.writeValue(p, Integer.valueOf(s));
      for (ExchangeListRateEntry item : (java.util.ArrayList<ExchangeListRateEntry>) getRates()) {
      hr.telleza.android.parcel.ParcelUtil.writeValue(p, item);
      }}
   }
}
