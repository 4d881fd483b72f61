/*
 * Holds a currency code, short name and full name and moves them through an Android Parcel, with
 * the constructor reading the three strings in the order writeToParcel writes them. The class has
 * setters but no getters, so its values can be read only through toString or by unparcelling.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data;

public class Currency implements hr.telleza.android.stub.IDataObject {
   

   public static final android.os.Parcelable.Creator CREATOR = new hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.CurrencyCreator();
   
   private String fCurrencyCode;
   private String fName;
   private String fFullName;

   public Currency() {}

   /**
    * @param p parcel object
    */
   public Currency(android.os.Parcel p) {
      // Reads in the same order writeToParcel writes: code, name, full name.
      fCurrencyCode = (String) hr.telleza.android.parcel.ParcelUtil.readValue(p);
      fName = (String) hr.telleza.android.parcel.ParcelUtil.readValue(p);
      fFullName = (String) hr.telleza.android.parcel.ParcelUtil.readValue(p);
   }

   public final void setCurrencyCode(String value) {
      this.fCurrencyCode = value;
   }
   
   public final void setName(String value) {
      this.fName = value;
   }
   
   public final void setFullName(String value) {
      this.fFullName = value;
   }
   
   public int describeContents() {
      return 0;
   }
   
   /**
    * Each field prints quoted, or as the bare word null when unset; with only the code EUR set the
    * result is {"currencyCode":"EUR","name":null,"fullName":null}.
    */
   public String toString() {
      return "{"
         + "\"currencyCode\":" + (fCurrencyCode != null ? "\"" + fCurrencyCode + "\"" : null)
         + ",\"name\":" + (fName != null ? "\"" + fName + "\"" : null)
         + ",\"fullName\":" + (fFullName != null ? "\"" + fFullName + "\"" : null)
          + "}";
   }
   
   public void writeToParcel(android.os.Parcel p, int arg1) {
      hr.telleza.android.parcel.ParcelUtil.writeValue(p, fCurrencyCode);
      hr.telleza.android.parcel.ParcelUtil.writeValue(p, fName);
      hr.telleza.android.parcel.ParcelUtil.writeValue(p, fFullName);
   }
}
