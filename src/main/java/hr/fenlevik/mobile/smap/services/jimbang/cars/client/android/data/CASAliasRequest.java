package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import hr.telleza.android.parcel.ParcelUtil;
import hr.telleza.android.stub.IDataObject;

/**
 * Data Object for CASAliasRequest entity.
 */
public class CASAliasRequest implements IDataObject
{
    /**
     * Default constructor.
     */
    public CASAliasRequest()
    {

    }

    /**
     * Constructor from parcel. <p> Note: All members should be read in the <b>same order</b> as they are written in
     * <code>writeToParcel()</code>.
     *
     * @param p Parcel object that is being de-serialized.
     */
    public CASAliasRequest(Parcel p)
    {
        // Four Strings are read in the order alias, aliasKind, currency, bankId. Swapping two on
        // one side raises no error and silently exchanges their values.
        this.alias = (String) ParcelUtil.readValue(p);
        this.aliasKind = (String) ParcelUtil.readValue(p);
        this.currency = (String) ParcelUtil.readValue(p);
        this.bankId = (String) ParcelUtil.readValue(p);
    }

    /**
     * Implemented method from Parcelable interface. <p> Note: All members should be written in the <b>same order</b> as
     * they are read in <code>CASAliasRequest(Parcel)</code> Constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        // Must mirror the constructor's read order exactly.
        ParcelUtil.writeValue(parcel, this.alias);
        ParcelUtil.writeValue(parcel, this.aliasKind);
        ParcelUtil.writeValue(parcel, this.currency);
        ParcelUtil.writeValue(parcel, this.bankId);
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
    public static final Parcelable.Creator CREATOR = new CASAliasRequestCreator();

    /**
     * Alias string.
     */
    private String alias;

    /**
     * Getter for alias.
     * @return String object, which represents alias value.
     */
    public final String getAlias()
    {
        return this.alias;
    }

    /**
     * Type of the alias.
     */
    private String aliasKind;

    /**
     * Getter for aliasKind.
     * @return String object, which represents kind of alias.
     */
    public final String getAliasKind()
    {
        return this.aliasKind;
    }

    /**
     * Currency.
     */
    private String currency;

    /**
     * Getter for currency.
     * @return String object, which represents currency.
     */
    public final String getCurrency()
    {
        return this.currency;
    }

    /**
     * Id of the bank.
     */
    private String bankId;

    /**
     * Getter for bankId.
     * @return String object, which represents id of bank.
     */
    public final String getBankId()
    {
        return this.bankId;
    }

    /**
     * Constructor with parameters.
     * @param alias Alias parameter.
     * @param aliasKind Alias kind parameter.
     * @param currency Currency parameter.
     * @param bankId Id of the bank.
     */
    public CASAliasRequest(String alias, String aliasKind, String currency, String bankId)
    {
        // The fields are private and have no setters, so this constructor and the parcel
        // constructor are the only places they are assigned.
        this.alias = alias;
        this.aliasKind = aliasKind;
        this.currency = currency;
        this.bankId = bankId;
    }

    /**
     * Implemented method from Object class. Returns simple JSON representation of <code>CASAliasRequest</code> data
     * type.
     */
    @Override
    public String toString()
    {
        // Null fields print as bare null. For example, alias "a", aliasKind "k", currency "c" and
        // bankId null give {"alias":"a","aliasKind":"k","currency":"c","bankId":null}.
        return "{" + "\"alias\":" + (null == this.alias ? null : "\"" + this.alias + "\"") + ",\"aliasKind\":"
                + (null == this.aliasKind ? null : "\"" + this.aliasKind + "\"") + ",\"currency\":"
                + (null == this.currency ? null : "\"" + this.currency + "\"") + ",\"bankId\":"
                + (null == this.bankId ? null : "\"" + this.bankId + "\"") + "}";
    }
}
