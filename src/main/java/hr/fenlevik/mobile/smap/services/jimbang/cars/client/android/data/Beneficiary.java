package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import hr.telleza.android.parcel.ParcelUtil;
import hr.telleza.android.stub.IDataObject;

/**
 * Data Object for Beneficiary entity.
 */
public class Beneficiary implements IDataObject
{
    /**
     * Default constructor.
     */
    public Beneficiary()
    {

    }

    /**
     * Constructor from parcel. <p> Note: All members should be read in the <b>same order</b> as they are written in
     * <code>writeToParcel()</code>.
     *
     * @param p Parcel object that is being de-serialized.
     */
    public Beneficiary(Parcel p)
    {
        // The three Strings are read in write order: beneficiaryId, accountNumber,
        // beneficiaryName. Because all three are Strings, swapping two on one side raises no error
        // and silently exchanges their values.
        this.beneficiaryId = (String) ParcelUtil.readValue(p);
        this.accountNumber = (String) ParcelUtil.readValue(p);
        this.beneficiaryName = (String) ParcelUtil.readValue(p);
    }

    /**
     * Implemented method from Parcelable interface. <p> Note: All members should be written in the <b>same order</b> as
     * they are read in <code>Beneficiary(Parcel)</code> Constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        // Must stay in the same order as the parcel constructor reads.
        ParcelUtil.writeValue(parcel, this.beneficiaryId);
        ParcelUtil.writeValue(parcel, this.accountNumber);
        ParcelUtil.writeValue(parcel, this.beneficiaryName);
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
    public static final Parcelable.Creator CREATOR = new BeneficiaryCreator();

    /**
     * Id of the beneficiary.
     */
    private String beneficiaryId;

    /**
     * Getter for beneficiaryId.
     * @return String object, which represents id of the maintained beneficiary.
     */
    public final String getBeneficiaryId()
    {
        return this.beneficiaryId;
    }

    /**
     * Setter for beneficiaryId.
     * @param value New value to set.
     */
    public final void setBeneficiaryId(String value)
    {
        this.beneficiaryId = value;
    }

    /**
     * Number of the beneficiary account.
     */
    private String accountNumber;

    /**
     * Getter for accountNumber.
     * @return String object, which represents beneficiary account number.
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
     * Name of the beneficiary.
     */
    private String beneficiaryName;

    /**
     * Getter for beneficiaryName.
     * @return String object, which represents beneficiary name.
     */
    public final String getBeneficiaryName()
    {
        return this.beneficiaryName;
    }

    /**
     * Setter for beneficiaryName.
     * @param value New value to set.
     */
    public final void setBeneficiaryName(String value)
    {
        this.beneficiaryName = value;
    }

    /**
     * Implemented method from Object class. Returns simple JSON representation of <code>Beneficiary</code> data type.
     */
    @Override
    public String toString()
    {
        // Null fields print as bare null. For example, all fields null give
        // {"beneficiaryId":null,"accountNumber":null,"beneficiaryName":null}.
        return "{" + "\"beneficiaryId\":" + (null == this.beneficiaryId
            ? null
            : "\"" + this.beneficiaryId + "\"") + ",\"accountNumber\":" + (null == this.accountNumber
            ? null
            : "\"" + this.accountNumber + "\"") + ",\"beneficiaryName\":" + (null == this.beneficiaryName
            ? null
            : "\"" + this.beneficiaryName + "\"") + "}";
    }
}
