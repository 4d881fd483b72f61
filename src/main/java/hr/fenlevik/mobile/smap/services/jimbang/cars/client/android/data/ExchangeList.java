/*
 * Represents an exchange rate list: a list date, a base currency code and a list of
 * ExchangeListEntry items, each of which carries its own list of rates. writeToParcel stores the
 * date and the code, then the entry count, then each entry through ParcelUtil.writeValue. The
 * Parcel constructor reads the same sequence and casts each entry back. getExchangeListEntries
 * turns a null list into an empty one, and both writeToParcel and toString go through it.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data;

public class ExchangeList implements hr.telleza.android.stub.IDataObject {
   

   public static final android.os.Parcelable.Creator CREATOR = new hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.ExchangeListCreator();
   
   private java.util.Calendar fListDate;
   private String fBaseCurrencyCode;
   private java.util.ArrayList fExchangeListEntries;

   /**
    * Default constructor
    */
   public ExchangeList() {}
   
   /**
    * @param p parcel object
    */
   public ExchangeList(android.os.Parcel p) {
      // Reads the date first and the code second, matching writeToParcel; swapping either side
      // makes the casts fail.
      fListDate = (java.util.Calendar) hr.telleza.android.parcel.ParcelUtil.readValue(p);
      fBaseCurrencyCode = (String) hr.telleza.android.parcel.ParcelUtil.readValue(p);
      {int s = (Integer) hr.telleza.android.parcel.ParcelUtil.readValue(p);
      // The stored count sets the initial capacity; a count of 0 gives an empty, non-null list.
      fExchangeListEntries = new java.util.ArrayList(s);
      for(; s>0; s--) {
      // The loop runs exactly count times, so a count of 3 means three reads and three casts; a
      // value that is not an ExchangeListEntry throws a ClassCastException.
      fExchangeListEntries.add(ExchangeListEntry.class.cast(hr.telleza.android.parcel.ParcelUtil.readValue(p)));
      }}
   }



   /**
    * Get the value of ListDate.
    */
   public final java.util.Calendar getListDate() {
      return this.fListDate;
   }

   /**
    * Set the value of BaseCurrencyCode.
    * @param BaseCurrencyCode
    * 
    */
   public final void setBaseCurrencyCode(String BaseCurrencyCode) {
      this.fBaseCurrencyCode = BaseCurrencyCode;
   }

   /**
    * Set the value of ExchangeListEntries.
    * 
    * @param ExchangeListEntries
    */
   public final void setExchangeListEntries(java.util.ArrayList ExchangeListEntries) {
      this.fExchangeListEntries = ExchangeListEntries;
   }

   /**
    * Set the value of ListDate.
    * @param ListDate
    */
   public final void setListDate(java.util.Calendar ListDate) {
      this.fListDate = ListDate;
   }

   /**
    * Get the value of ExchangeListEntries, creating an empty list if it is not set.
    */
   public final java.util.ArrayList getExchangeListEntries() {
      // A null list is replaced and stored, so entries a caller adds to the returned list are
      // kept.
      if (this.fExchangeListEntries == null) {
         this.fExchangeListEntries = new java.util.ArrayList();
      }
      return this.fExchangeListEntries;
   }

   public int describeContents() {
      return 0;
   }

   /**
    * The list date prints unquoted in dd-MM-yyyy HH:mm:ss.SSS Z form in its own time zone. Entries
    * print in ArrayList's bracketed form, each through ExchangeListEntry.toString, and calling the
    * getter here installs an empty list when none was set.
    */
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("{");
      sb.append("\"listDate\":");
      if (fListDate != null) {
         java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SSS Z", java.util.Locale.US);
         sdf.setTimeZone(fListDate.getTimeZone());
         sb.append(sdf.format(fListDate.getTime()));
      }else {
         sb.append("null");
      }
      sb.append(",\"baseCurrencyCode\":");
      sb.append(fBaseCurrencyCode != null ? "\"" + fBaseCurrencyCode + "\"" : null);
      sb.append(",\"exchangeListEntries\":");
      sb.append(this.getExchangeListEntries());
      sb.append("}");
      return sb.toString();
   }

   public void writeToParcel(android.os.Parcel p, int arg1) {
      hr.telleza.android.parcel.ParcelUtil.writeValue(p, fListDate);
      hr.telleza.android.parcel.ParcelUtil.writeValue(p, fBaseCurrencyCode);
      {int s = getExchangeListEntries().size();
      // The count is written first so the constructor knows how many entries follow; an unset list
      // is written as 0 with no entries after it.
      hr.telleza.android.parcel.ParcelUtil.writeValue(p, Integer.valueOf(s));
      // The raw list is cast to ExchangeListEntry items; a foreign element throws a
      // ClassCastException after the count has already been written.
      for (ExchangeListEntry item : (java.util.ArrayList<ExchangeListEntry>) getExchangeListEntries()) {
      hr.telleza.android.parcel.ParcelUtil.writeValue(p, item);
      }}
   }
}
