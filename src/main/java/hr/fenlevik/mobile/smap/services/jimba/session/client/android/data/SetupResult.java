package hr.fenlevik.mobile.smap.services.jimba.session.client.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import hr.telleza.android.parcel.ParcelUtil;

import java.util.ArrayList;

/**
 * Parcelable result of a session setup.
 */
public class SetupResult implements Parcelable
{
    /**
     * Default constructor.
     */
    public SetupResult()
    {

    }

    /**
     * Constructor from parcel. <p> Note: All members should be read in the <b>same order</b> as they are written in
     * <code>writeToParcel()</code>.
     *
     * @param p Parcel object that is being de-serialized.
     */
    public SetupResult(Parcel p)
    {
        // sessionKey is read first through ParcelUtil, then items in Parcel's own list format.
        // writeToParcel must keep this same order, or the list read starts at the wrong position.
        this.sessionKey = (String) ParcelUtil.readValue(p);

        // Parcel.readList appends into the list it is given, so an empty list is created before
        // reading.
        this.items = new ArrayList<Byte>();
        p.readList(this.items, Byte.class.getClassLoader());
    }

    /**
     * Implemented method from Parcelable interface. <p> Note: All members should be written in the <b>same order</b> as
     * they are read in <code>SetupResult(Parcel)</code> Constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        ParcelUtil.writeValue(parcel, this.sessionKey);
        // getItems is used rather than the field, so a null list is written as an empty one. After
        // a round trip, items is never null.
        parcel.writeList(this.getSessionKey());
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
    public static final Parcelable.Creator CREATOR = new SetupResultCreator();

    /**
     * Session key.
     */
    private String sessionKey;

    /**
     * Setter for the session id, kept in the sessionKey field.
     * @param value New value to set.
     */
    public final void setSessionId(String value)
    {
        this.sessionKey = value;
    }

    /**
     * Getter for the session id.
     * @return String object, which represents the session id.
     */
    public final String getSessionId()
    {
        return this.sessionKey;
    }

    /**
     * Session key bytes of the setup result, parcelled as a list of bytes.
     */
    private ArrayList items;

    /**
     * Getter for items.
     * <b>Warning:</b> Implicitly initialized if <code>null</code>.
     * @return ArrayList object of collection items.
     */
    public final ArrayList getSessionKey()
    {
        if (this.items == null)
        {
            this.items = new ArrayList();
        }

        return this.items;
    }
}
