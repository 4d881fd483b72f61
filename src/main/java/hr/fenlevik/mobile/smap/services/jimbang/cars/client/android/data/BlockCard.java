package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import hr.telleza.android.parcel.ParcelUtil;
import hr.telleza.android.stub.IDataObject;

/**
 * Data Object for BlockCard entity.
 */
public class BlockCard implements IDataObject
{
    /**
     * Default constructor.
     */
    public BlockCard()
    {

    }

    /**
     * Constructor from parcel. <p> Note: All members should be read in the <b>same order</b> as they are written in
     * <code>writeToParcel()</code>.
     *
     * @param p Parcel object that is being de-serialized.
     */
    public BlockCard(Parcel p)
    {
        // The order is cardId, status, reason. Since status is a Boolean between two Strings,
        // moving it on one side only makes a cast fail with ClassCastException.
        this.cardId = (String) ParcelUtil.readValue(p);
        this.status = (Boolean) ParcelUtil.readValue(p);
        this.reason = (String) ParcelUtil.readValue(p);
    }

    /**
     * Implemented method from Parcelable interface. <p> Note: All members should be written in the <b>same order</b> as
     * they are read in <code>BlockCard(Parcel)</code> Constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        // Must mirror the constructor's read order exactly.
        ParcelUtil.writeValue(parcel, this.cardId);
        ParcelUtil.writeValue(parcel, this.status);
        ParcelUtil.writeValue(parcel, this.reason);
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
    public static final Parcelable.Creator CREATOR = new BlockCardCreator();

    /**
     * Id of the card that we are blocking.
     */
    private String cardId;

    /**
     * Setter for cardId.
     * @param value New value to set.
     */
    public final void setCardId(String value)
    {
        this.cardId = value;
    }

    /**
     * Blocking status of the card.
     */
    private Boolean status;

    /**
     * Getter for status.
     * @return Boolean object, which represents card status. 
     */
    public final Boolean getStatus()
    {
        return this.status;
    }

    /**
     * Setter for status.
     * @param value New value to set.
     */
    public final void setStatus(Boolean value)
    {
        this.status = value;
    }

    /**
     * Reason for blocking a card.
     */
    private String reason;

    /**
     * Setter for reason.
     * @param value New value to set.
     */
    public final void setReason(String value)
    {
        this.reason = value;
    }

    /**
     * Implemented method from Object class. Returns simple JSON representation of <code>BlockCard</code> data type.
     */
    @Override
    public String toString()
    {
        // status is appended unquoted as true, false or null. For example, cardId "C1", status
        // true and reason null give {"cardId":"C1","status":true,"reason":null}.
        return "{" + "\"cardId\":" + (null == this.cardId ? null : "\"" + this.cardId + "\"") + ",\"status\":"
                + this.status + ",\"reason\":" + (null == this.reason ? null : "\"" + this.reason + "\"") + "}";
    }
}
