package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import hr.telleza.android.parcel.ParcelUtil;
import hr.telleza.android.stub.IDataObject;

import java.util.ArrayList;

/**
 * Data Object for Account entity.
 */
public class Account implements IDataObject
{
    /**
     * Default constructor.
     */
    public Account()
    {

    }

    /**
     * Constructor from parcel. <p> Note: All members should be read in the <b>same order</b> as they are written in
     * <code>writeToParcel()</code>.
     *
     * @param p Parcel object that is being de-serialized.
     */
    public Account(Parcel p)
    {
        // Fields are read in exactly the order writeToParcel wrote them: accountId, accountTypeId,
        // accountNumber, icon, settings, balance, authorityType, additionalProperties. Reordering
        // one side shifts every later value, and the casts fail with ClassCastException.
        this.accountId = (String) ParcelUtil.readValue(p);
        this.accountTypeId = (Long) ParcelUtil.readValue(p);
        this.accountNumber = (String) ParcelUtil.readValue(p);
        this.icon = (Integer) ParcelUtil.readValue(p);

        // Each list is preceded by its element count, written as an Integer. A count of zero gives
        // an empty, non-null list. writeToParcel always writes a count, even for a null list.
        int settingsSize = (Integer) ParcelUtil.readValue(p);
        // Capacity is preset from the count. For example, a count of 3 allocates room for 3 before
        // the loop adds them.
        this.settings = new ArrayList(settingsSize);
        for (; settingsSize > 0; --settingsSize)
        {
            this.settings.add((KeyValue) ParcelUtil.readValue(p));
        }

        int balanceSize = (Integer) ParcelUtil.readValue(p);
        this.balance = new ArrayList(balanceSize);
        for (; balanceSize > 0; --balanceSize)
        {
            this.balance.add((Value) ParcelUtil.readValue(p));
        }

        this.authorityType = (String) ParcelUtil.readValue(p);

        int additionalPropertiesSize = (Integer) ParcelUtil.readValue(p);
        this.additionalProperties = new ArrayList(additionalPropertiesSize);
        for (; additionalPropertiesSize > 0; --additionalPropertiesSize)
        {
            this.additionalProperties.add((Triplet) ParcelUtil.readValue(p));
        }
    }

    /**
     * Implemented method from Parcelable interface. <p> Note: All members should be written in the <b>same order</b> as
     * they are read in <code>Account(Parcel)</code> Constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        ParcelUtil.writeValue(parcel, this.accountId);
        ParcelUtil.writeValue(parcel, this.accountTypeId);
        ParcelUtil.writeValue(parcel, this.accountNumber);
        ParcelUtil.writeValue(parcel, this.icon);

        // The getter is used instead of the field, so a null list is written as count 0. After a
        // round trip the field holds an empty list, not null.
        ParcelUtil.writeValue(parcel, Integer.valueOf(this.getSettings().size()));
        // The cast is unchecked. Any element that is not a KeyValue, for example one put in
        // through setSettings, throws ClassCastException here.
        for (KeyValue entry : (ArrayList<KeyValue>) this.getSettings())
        {
            ParcelUtil.writeValue(parcel, entry);
        }

        ParcelUtil.writeValue(parcel, Integer.valueOf(this.getBalance().size()));
        // Balance elements must be Value, or the loop throws ClassCastException.
        for (Value entry : (ArrayList<Value>) this.getBalance())
        {
            ParcelUtil.writeValue(parcel, entry);
        }

        ParcelUtil.writeValue(parcel, this.authorityType);

        ParcelUtil.writeValue(parcel, Integer.valueOf(this.getAdditionalProperties().size()));
        // additionalProperties elements must be Triplet, or the loop throws ClassCastException.
        for (Triplet entry : (ArrayList<Triplet>) this.getAdditionalProperties())
        {
            ParcelUtil.writeValue(parcel, entry);
        }
    }

    /**
     * Implemented method from Parcelable interface.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Creator for Parcelable interface.
     */
    public static final Parcelable.Creator CREATOR = new AccountCreator();

    /**
     * Id of the account.
     */
    private String accountId;

    /**
     * Getter for accountId.
     * @return String object, which represents account id.
     */
    public final String getAccountId()
    {
        return this.accountId;
    }

    /**
     * Setter for accountId.
     * @param value New value to set.
     */
    public final void setAccountId(String value)
    {
        this.accountId = value;
    }

    /**
     * Id of the account type
     */
    private Long accountTypeId;

    /**
     * Getter for accountTypeId.
     * @return Long object, which represents account type id.
     */
    public final Long getAccountTypeId()
    {
        return this.accountTypeId;
    }

    /**
     * Setter for accountTypeId.
     * @param value New value to set.
     */
    public final void setAccountTypeId(Long value)
    {
        this.accountTypeId = value;
    }

    /**
     * Number of the account.
     */
    private String accountNumber;

    /**
     * Getter for accountNumber.
     * @return String object, which represents account number.
     */
    public final String getAccountNumber()
    {
        return this.accountNumber;
    }

    /**
     * Setter for accountNumber.
     * @param value New value to set.
     */
    public final void setAccountNumber(String value)
    {
        this.accountNumber = value;
    }

    /**
     * Icon of the account.
     */
    private Integer icon;

    /**
     * Setter for icon.
     * @param value New value to set.
     */
    public final void setIcon(Integer value)
    {
        this.icon = value;
    }

    /**
     * Account settings as key-value pairs.
     */
    private ArrayList settings;

    /**
     * Getter for settings.
     * <b>Warning:</b> Implicitly initialized if <code>null</code>.
     * @return ArrayList object of collection items.
     */
    public final ArrayList getSettings()
    {
        // The getter never returns null. It returns the stored list itself, so changes to it
        // change this account.
        if (this.settings == null)
        {
            this.settings = new ArrayList();
        }

        return this.settings;
    }

    /**
     * Setter for settings.
     * @param value New value to set.
     */
    public final void setSettings(ArrayList value)
    {
        // The given list is stored by reference and null is accepted. A null is replaced by a new
        // empty list on the next getter call.
        this.settings = value;
    }

    /**
     * Balance value of the account.
     */
    private ArrayList balance;

    /**
     * Getter for balance.
     * <b>Warning:</b> Implicitly initialized if <code>null</code>.
     * @return ArrayList object of collection items.
     */
    public final ArrayList<Value> getBalance()
    {
        if (this.balance == null)
        {
            this.balance = new ArrayList();
        }

        return this.balance;
    }

    /**
     * Setter for balance.
     * @param value New value to set.
     */
    public final void setBalance(ArrayList value)
    {
        this.balance = value;
    }

    /**
     * Type of the authority for the user.
     */
    private String authorityType;

    /**
     * Getter for authorityType.
     * @return String object, which represents authority type.
     */
    public final String getAuthorityType()
    {
        return this.authorityType;
    }

    /**
     * Setter for authorityType.
     * @param value New value to set.
     */
    public final void setAuthorityType(String value)
    {
        this.authorityType = value;
    }

    /**
     * Additional properties for the account - if any.
     */
    private ArrayList additionalProperties;

    /**
     * Getter for additionalProperties.
     * <b>Warning:</b> Implicitly initialized if <code>null</code>.
     * @return ArrayList object of collection items.
     */
    public final ArrayList<Triplet> getAdditionalProperties()
    {
        if (this.additionalProperties == null)
        {
            this.additionalProperties = new ArrayList();
        }

        return this.additionalProperties;
    }

    /**
     * Setter for additionalProperties.
     * @param value New value to set.
     */
    public final void setAdditionalProperties(ArrayList value)
    {
        this.additionalProperties = value;
    }

    /**
     * Implemented method from Object class. Returns simple JSON representation of <code>Account</code> data type.
     */
    @Override
    public String toString()
    {
        // Null strings print as bare null; other strings are wrapped in quotes. Calling this
        // replaces any null list with an empty one. For example, accountId "A1" with everything
        // else null gives
        // {"accountId":"A1","accountTypeId":null,"accountNumber":null,"icon":null,"settings":[],"balance":[],"authorityType":null,"additionalProperties":[]}.
        return "{" + "\"accountId\":" + (null == this.accountId ? null : "\"" + this.accountId + "\"")
                + ",\"accountTypeId\":" + this.accountTypeId + ",\"accountNumber\":"
                + (null == this.accountNumber ? null : "\"" + this.accountNumber + "\"") + ",\"icon\":" + this.icon
                + ",\"settings\":" + this.getSettings() + ",\"balance\":" + this.getBalance() + ",\"authorityType\":"
                + (null == this.authorityType ? null : "\"" + this.authorityType + "\"")
                + ",\"additionalProperties\":" + this.getAdditionalProperties() + "}";
    }

    // Names the screens use for the fields above.
    public final ArrayList<Value> getValues() { return getBalance(); }
}
