package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data;

/**
 * Parcelable result holding three lists. Each list travels as a count followed by its items, in
 * the order account types, accounts, last transactions.
 */
public class GetAccounts implements hr.telleza.android.stub.IDataObject {
   

   public static final android.os.Parcelable.Creator CREATOR = new hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.GetAccountsCreator();
   
   private java.util.ArrayList fAccountTypes;
   private java.util.ArrayList fAccounts;
   private java.util.ArrayList fLastTransactions;

   /**
    * Default constructor
    */
   public GetAccounts() {}
   
   /**
    * @param p parcel object
    */
   public GetAccounts(android.os.Parcel p) {
      {int s = (Integer) hr.telleza.android.parcel.ParcelUtil.readValue(p);
      // The first count sizes the account types list and drives how many values are read. Each
      // value is cast to TypeDescription, and 0 gives an empty list.
      fAccountTypes = new java.util.ArrayList(s);
      for(; s>0; s--) {
      fAccountTypes.add(TypeDescription.class.cast(hr.telleza.android.parcel.ParcelUtil.readValue(p)));
      }}
      {int s = (Integer) hr.telleza.android.parcel.ParcelUtil.readValue(p);
      // The second count-prefixed list holds Account values. It has to be read after all the
      // account types, because the lists sit back to back in the parcel.
      fAccounts = new java.util.ArrayList(s);
      for(; s>0; s--) {
      fAccounts.add(Account.class.cast(hr.telleza.android.parcel.ParcelUtil.readValue(p)));
      }}
      {int s = (Integer) hr.telleza.android.parcel.ParcelUtil.readValue(p);
      // The third list holds Transaction values. After unparcelling, none of the three lists is
      // null.
      fLastTransactions = new java.util.ArrayList(s);
      for(; s>0; s--) {
      fLastTransactions.add(Transaction.class.cast(hr.telleza.android.parcel.ParcelUtil.readValue(p)));
      }}
   }


   /**
    * Get the value of AccountTypes, creating an empty list if it is not set.
    */
   public final java.util.ArrayList<TypeDescription> getAccountTypes() {
      if (this.fAccountTypes == null) {
         this.fAccountTypes = new java.util.ArrayList();
      }
      return this.fAccountTypes;
   }

   /**
    * Set the value of AccountTypes.
    * 
    * @param AccountTypes
    */
   public final void setAccountTypes(java.util.ArrayList AccountTypes) {
      this.fAccountTypes = AccountTypes;
   }

   /**
    * Set the value of Accounts.
    * 
    * @param Accounts
    */
   public final void setAccounts(java.util.ArrayList Accounts) {
      this.fAccounts = Accounts;
   }

   /**
    * Get the value of Accounts, creating an empty list if it is not set.
    */
   public final java.util.ArrayList<Account> getAccounts() {
      if (this.fAccounts == null) {
         this.fAccounts = new java.util.ArrayList();
      }
      return this.fAccounts;
   }

   /**
    * Set the value of LastTransactions.
    * 
    * @param LastTransactions
    */
   public final void setLastTransactions(java.util.ArrayList LastTransactions) {
      this.fLastTransactions = LastTransactions;
   }

   /**
    * Get the value of LastTransactions, creating an empty list if it is not set.
    */
   public final java.util.ArrayList getLastTransactions() {
      if (this.fLastTransactions == null) {
         this.fLastTransactions = new java.util.ArrayList();
      }
      return this.fLastTransactions;
   }

   public int describeContents() {
      return 0;
   }

   /**
    * Calls the getters, so printing replaces any null list with an empty one and shows it as [].
    */
   public String toString() {
      return "{"
         + "\"accountTypes\":" + this.getAccountTypes()
         + ",\"accounts\":" + this.getAccounts()
         + ",\"lastTransactions\":" + this.getLastTransactions()
          + "}";
   }

   /**
    * The order and counts must match the parcel constructor. A null list is written as count 0 and
    * becomes an empty list on the other side.
    */
   public void writeToParcel(android.os.Parcel p, int arg1) {
      {int s = getAccountTypes().size();
      hr.telleza.android.parcel.ParcelUtil.writeValue(p, Integer.valueOf(s));
      // The elements must be TypeDescription, Account and Transaction respectively, or the
      // matching loop throws ClassCastException.
      for (TypeDescription item : (java.util.ArrayList<TypeDescription>) getAccountTypes()) {
      hr.telleza.android.parcel.ParcelUtil.writeValue(p, item);
      }}
      {int s = getAccounts().size();
      hr.telleza.android.parcel.ParcelUtil.writeValue(p, Integer.valueOf(s));
      for (Account item : (java.util.ArrayList<Account>) getAccounts()) {
      hr.telleza.android.parcel.ParcelUtil.writeValue(p, item);
      }}
      {int s = getLastTransactions().size();
      hr.telleza.android.parcel.ParcelUtil.writeValue(p, Integer.valueOf(s));
      for (Transaction item : (java.util.ArrayList<Transaction>) getLastTransactions()) {
      hr.telleza.android.parcel.ParcelUtil.writeValue(p, item);
      }}
   }

   // Names the screens use for the fields above.
   public final java.util.ArrayList<Account> getAccountList() { return getAccounts(); }
}
