package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import hr.telleza.android.parcel.ParcelUtil;
import hr.telleza.android.stub.IDataObject;

import java.util.ArrayList;

/**
 * Data Object for ApplyForProduct entity.
 */
public class ApplyForProduct implements IDataObject
{
    /**
     * Default constructor.
     */
    public ApplyForProduct()
    {

    }

    /**
     * Constructor from parcel. <p> Note: All members should be read in the <b>same order</b> as they are written in
     * <code>writeToParcel()</code>.
     *
     * @param p Parcel object that is being de-serialized.
     */
    public ApplyForProduct(Parcel p)
    {
        // The read order is productId, name, surname, msisdn, then the count-prefixed
        // additionalProperties, and it must match writeToParcel. Swapping two of the String fields
        // on one side fails no cast; the values just land in the wrong fields.
        this.productId = (Long) ParcelUtil.readValue(p);
        this.name = (String) ParcelUtil.readValue(p);
        this.surname = (String) ParcelUtil.readValue(p);
        this.msisdn = (String) ParcelUtil.readValue(p);

        // A count of zero yields an empty, non-null list.
        int additionalPropertiesSize = (Integer) ParcelUtil.readValue(p);
        this.additionalProperties = new ArrayList(additionalPropertiesSize);
        for (; additionalPropertiesSize > 0; --additionalPropertiesSize)
        {
            this.additionalProperties.add((KeyValue) ParcelUtil.readValue(p));
        }
    }

    /**
     * Implemented method from Parcelable interface. <p> Note: All members should be written in the <b>same order</b> as
     * they are read in <code>ApplyForProduct(Parcel)</code> Constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        ParcelUtil.writeValue(parcel, this.productId);
        ParcelUtil.writeValue(parcel, this.name);
        ParcelUtil.writeValue(parcel, this.surname);
        ParcelUtil.writeValue(parcel, this.msisdn);

        // The getter is used, so a null list is written as count 0 and comes back as an empty
        // list.
        ParcelUtil.writeValue(parcel, Integer.valueOf(this.getAdditionalProperties().size()));
        // Elements must be KeyValue. The cast is unchecked, so anything else throws
        // ClassCastException here.
        for (KeyValue entry : (ArrayList<KeyValue>) this.getAdditionalProperties())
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
    public static final Parcelable.Creator CREATOR = new ApplyForProductCreator();

    /**
     * ID of the product being applied for.
     */
    private Long productId;

    /**
     * Getter for productId.
     * @return Long object, which represents product id.
     */
    public final Long getProductId()
    {
        return this.productId;
    }

    /**
     * Setter for productId.
     * @param value New value to set.
     */
    public final void setProductId(Long value)
    {
        this.productId = value;
    }

    /**
     * First name of the applicant.
     */
    private String name;

    /**
     * Getter for name.
     * @return String object, which represents name.
     */
    public final String getName()
    {
        return this.name;
    }

    /**
     * Setter for name.
     * @param value New value to set.
     */
    public final void setName(String value)
    {
        this.name = value;
    }

    /**
     * Surname of the applicant.
     */
    private String surname;

    /**
     * Setter for surname.
     * @param value New value to set.
     */
    public final void setSurname(String value)
    {
        this.surname = value;
    }

    /**
     * Getter for surname.
     * @return String object, which represents surname.
     */
    public final String getSurname()
    {
        return this.surname;
    }

    /**
     * Mobile telephone number of the applicant.
     */
    private String msisdn;

    /**
     * Setter for msisdn.
     * @param value New value to set.
     */
    public final void setMsisdn(String value)
    {
        this.msisdn = value;
    }

    /**
     * Getter for msisdn.
     * @return String object, which represents msisdn.
     */
    public final String getMsisdn()
    {
        return this.msisdn;
    }

    /**
     * Additional properties for the product.
     */
    private ArrayList additionalProperties;

    /**
     * Getter for additionalProperties.
     * <b>Warning:</b> Implicitly initialized if <code>null</code>.
     * @return ArrayList object of collection items.
     */
    public final ArrayList getAdditionalProperties()
    {
        // Never returns null. The stored list itself is returned, so edits to it change this
        // object.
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
        // Stores the given reference. A null here is replaced by an empty list on the next getter
        // call.
        this.additionalProperties = value;
    }

    /**
     * Implemented method from Object class. Returns simple JSON representation of <code>ApplyForProduct</code> data
     * type.
     */
    @Override
    public String toString()
    {
        // productId 7 and name "N" with the rest null give
        // {"productId":7,"name":"N","surname":null,"msisdn":null,"additionalProperties":[]}. A
        // null list is replaced by an empty one as a side effect.
        return "{" + "\"productId\":" + this.productId + ",\"name\":" + (null == this.name
            ? null
            : "\"" + this.name + "\"") + ",\"surname\":" + (null == this.surname ? null : "\"" + this.surname + "\"")
            + ",\"msisdn\":" + (null == this.msisdn ? null : "\"" + this.msisdn + "\"") + ",\"additionalProperties\":"
            + this.getAdditionalProperties() + "}";
    }
}
