/*
 * Holds one account alias record (account id, type, currency, name, street, city, zip, nickname, a
 * default flag and a failure flag with its description) and copies it to and from an Android
 * Parcel. The Parcel constructor reads the eleven values in exactly the order writeToParcel writes
 * them. That order follows the eleven-argument constructor, not the field declarations, so any
 * added or moved field must be changed in both methods together. toString renders the same values
 * as a JSON-shaped string.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data;

public class CASAliasResponse implements hr.telleza.android.stub.IDataObject {
   

   /**
    * Android's Parcelable mechanism requires a public static CREATOR field to rebuild instances
    * when a Parcel is read back.
    */
   public static final android.os.Parcelable.Creator CREATOR = new hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.CASAliasResponseCreator();
   
   private String fAccountId;
   private String fType;
   private String fCurrency;
   private String fName;
   private String fStreet;
   private String fCity;
   private String fZip;
   private String fNickname;
   /**
    * Boxed Boolean, so it is null until set; a caller that writes if (getFailed()) gets a
    * NullPointerException from unboxing when it was never set.
    */
   private Boolean fFailed;
   private String fFailedDescription;
   /**
    * Also boxed, with the same null-unboxing rule as fFailed; in the parcel it sits before
    * fNickname even though it is declared after it.
    */
   private Boolean fIsDefault;

   /**
    * Leaves every field null; values are then filled in through the setters.
    */
   public CASAliasResponse() {}

   /**
    * @param p parcel object
    */
   public CASAliasResponse(android.os.Parcel p) {
      // Each read casts whatever ParcelUtil.readValue returns to the field's type, so a stream
      // written in any other order fails with a ClassCastException at the first mismatch.
      fAccountId = (String) hr.telleza.android.parcel.ParcelUtil.readValue(p);
      fType = (String) hr.telleza.android.parcel.ParcelUtil.readValue(p);
      fCurrency = (String) hr.telleza.android.parcel.ParcelUtil.readValue(p);
      fName = (String) hr.telleza.android.parcel.ParcelUtil.readValue(p);
      fStreet = (String) hr.telleza.android.parcel.ParcelUtil.readValue(p);
      fCity = (String) hr.telleza.android.parcel.ParcelUtil.readValue(p);
      fZip = (String) hr.telleza.android.parcel.ParcelUtil.readValue(p);
      // IsDefault is read before Nickname, mirroring writeToParcel; if only one side were
      // reordered, the Boolean would land in the String cast on the next line and throw.
      fIsDefault = (Boolean) hr.telleza.android.parcel.ParcelUtil.readValue(p);
      fNickname = (String) hr.telleza.android.parcel.ParcelUtil.readValue(p);
      fFailed = (Boolean) hr.telleza.android.parcel.ParcelUtil.readValue(p);
      fFailedDescription = (String) hr.telleza.android.parcel.ParcelUtil.readValue(p);
   }

   /**
    * Parameters are in parcel order, with IsDefault before Nickname, and all eleven are stored as
    * given, nulls included.
    */
   public CASAliasResponse(String AccountId, String Type, String Currency, 
      String Name, String Street, String City, 
      String Zip, Boolean IsDefault, String Nickname, 
      Boolean Failed, String FailedDescription) {
      this.fAccountId = AccountId;
      this.fType = Type;
      this.fCurrency = Currency;
      this.fName = Name;
      this.fStreet = Street;
      this.fCity = City;
      this.fZip = Zip;
      this.fIsDefault = IsDefault;
      this.fNickname = Nickname;
      this.fFailed = Failed;
      this.fFailedDescription = FailedDescription;
   }


   public final void setIsDefault(Boolean value) {
      this.fIsDefault = value;
   }
   
   public final void setAccountId(String value) {
      this.fAccountId = value;
   }
   
   public final String getAccountId() {
      return this.fAccountId;
   }
   
   public final void setFailed(Boolean value) {
   	this.fFailed = value;
   }
   
   public final void setType(String value) {
      this.fType = value;
   }
   
   public final String getType() {
      return this.fType;
   }
   
   public final void setCurrency(String value) {
      this.fCurrency = value;
   }
   
   public final String getCurrency() {
      return this.fCurrency;
   }
   
   public final void setName(String value) {
      this.fName = value;
   }
   
   public final String getName() {
      return this.fName;
   }
   
   public final void setStreet(String value) {
      this.fStreet = value;
   }
   
   public final String getStreet() {
      return this.fStreet;
   }
   
   public final void setCity(String value) {
      this.fCity = value;
   }
   
   public final String getCity() {
      return this.fCity;
   }
   
   public final void setZip(String value) {
      this.fZip = value;
   }
   
   public final String getZip() {
      return this.fZip;
   }
   
   public final void setNickname(String value) {
   	this.fNickname = value;
   }
      
   public final Boolean getIsDefault() {
      return this.fIsDefault;
   }
   
   public final void setFailedDescription(String value) {
   	this.fFailedDescription = value;
   }
   
   public final String getNickname() {
   	return this.fNickname;
   }
   
   public final Boolean getFailed() {
   	return this.fFailed;
   }
   
   public final String getFailedDescription() {
   	return this.fFailedDescription;
   }
   
   /**
    * Returns 0 because no field holds a file descriptor or other special Parcel content.
    */
   public int describeContents() {
      return 0;
   }
   
   /**
    * String fields are wrapped in double quotes and null fields print as the bare word null, while
    * the two Boolean fields print unquoted as true, false or null. For example, a record with only
    * accountId A1 and failed false begins {"accountId":"A1","type":null and contains
    * "failed":false.
    */
   public String toString() {
      return "{"
         + "\"accountId\":" + (fAccountId != null ? "\"" + fAccountId + "\"" : null)
         + ",\"type\":" + (fType != null ? "\"" + fType + "\"" : null)
         + ",\"currency\":" + (fCurrency != null ? "\"" + fCurrency + "\"" : null)
         + ",\"name\":" + (fName != null ? "\"" + fName + "\"" : null)
         + ",\"street\":" + (fStreet != null ? "\"" + fStreet + "\"" : null)
         + ",\"city\":" + (fCity != null ? "\"" + fCity + "\"" : null)
         + ",\"zip\":" + (fZip != null ? "\"" + fZip + "\"" : null)
         + ",\"isDefault\":" + fIsDefault
         + ",\"nickname\":" + (fNickname != null ? "\"" + fNickname + "\"" : null)
         + ",\"failed\":" + fFailed
         + ",\"failedDescription\":" + (fFailedDescription != null ? "\"" + fFailedDescription + "\"" : null)
          + "}";
   }
   
   /**
    * Writes the eleven values in the same fixed order the Parcel constructor reads them back, one
    * for one.
    */
   public void writeToParcel(android.os.Parcel p, int arg1) {
      hr.telleza.android.parcel.ParcelUtil.writeValue(p, fAccountId);
      hr.telleza.android.parcel.ParcelUtil.writeValue(p, fType);
      hr.telleza.android.parcel.ParcelUtil.writeValue(p, fCurrency);
      hr.telleza.android.parcel.ParcelUtil.writeValue(p, fName);
      hr.telleza.android.parcel.ParcelUtil.writeValue(p, fStreet);
      hr.telleza.android.parcel.ParcelUtil.writeValue(p, fCity);
      hr.telleza.android.parcel.ParcelUtil.writeValue(p, fZip);
      // The flag goes here, between zip and nickname, matching the read at the same position in
      // the constructor.
      hr.telleza.android.parcel.ParcelUtil.writeValue(p, fIsDefault);
      hr.telleza.android.parcel.ParcelUtil.writeValue(p, fNickname);
      hr.telleza.android.parcel.ParcelUtil.writeValue(p, fFailed);
      hr.telleza.android.parcel.ParcelUtil.writeValue(p, fFailedDescription);
   }
}
