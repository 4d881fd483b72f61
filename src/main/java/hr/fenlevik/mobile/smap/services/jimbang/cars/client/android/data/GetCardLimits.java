/*
 * Holds three untyped lists, cardIds, amounts and descriptions, and moves them through an Android
 * Parcel. Lazy getters swap a null list for an empty one, so writeToParcel and toString never see
 * a null list. writeToParcel writes each list as an Integer count followed by its items, and the
 * Parcel constructor must read the three blocks back in the same order. cardIds and descriptions
 * go through Parcel.writeList and readList, while amounts is written item by item with ParcelUtil.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import hr.telleza.android.parcel.ParcelUtil;

import java.util.ArrayList;

public class GetCardLimits
    implements
        hr.telleza.android.stub.IDataObject
{

    private ArrayList cardIds;
    private ArrayList amounts;
    private ArrayList descriptions;

    public GetCardLimits() {
    }

    /**
     * Creates the list on first access, so callers can add to the returned list and the change is
     * kept in this object.
     */
    public final ArrayList getCardIds() {
        if (this.cardIds == null)
            this.cardIds = new ArrayList();
        return this.cardIds;
    }

    public final void setAmounts(ArrayList amounts) {
        this.amounts = amounts;
    }

    public final ArrayList getAmounts() {
        if (this.amounts == null)
            this.amounts = new ArrayList();
        return this.amounts;
    }

    public final ArrayList getDescriptions() {
        if (this.descriptions == null)
            this.descriptions = new ArrayList();
        return this.descriptions;
    }

    @Override
    public String toString() {
        // Builds the text from each list's own toString, so a fresh instance prints
        // {"cardIds":[],"amounts":[],"descriptions":[]}.
        return new StringBuilder()
                .append("{")
                .append("\"cardIds\":").append(String.valueOf(getCardIds()))
                .append(",\"amounts\":").append(String.valueOf(getAmounts()))
                .append(",\"descriptions\":").append(String.valueOf(getDescriptions()))
                .append("}")
                .toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
            // The count comes first so the reader can size the new list; writeList then records
            // its own length, so here the count only sets the initial capacity.
            ParcelUtil.writeValue(dest, Integer.valueOf(getCardIds().size()));
            dest.writeList(getCardIds());

            ParcelUtil.writeValue(dest, Integer.valueOf(getAmounts().size()));
            // Every element must be a Value; any other type stops the write with
            // ClassCastException partway through the loop.
            for (Value val : (ArrayList<Value>)getAmounts())
                ParcelUtil.writeValue(dest, val);

            ParcelUtil.writeValue(dest, Integer.valueOf(getDescriptions().size()));
            dest.writeList(getDescriptions());
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new GetCardLimitsCreator();

    /**
     * Reads the blocks in exactly the order writeToParcel wrote them; a different order would read
     * counts as items and fail the casts.
     */
    public GetCardLimits(Parcel in) {
        int cnt = 0;

        {
            int size = ((Integer)ParcelUtil.readValue(in)).intValue();
            this.cardIds = new ArrayList(size);
            // Uses this class's class loader to resolve the element types that writeList stored.
            in.readList(this.cardIds, this.getClass().getClassLoader());
        }

        {
            int size = ((Integer)ParcelUtil.readValue(in)).intValue();
            this.amounts = new ArrayList(size);
            // Reads exactly size items, so the count written before amounts must equal the number
            // of Value entries that follow it.
            for (cnt = 0; cnt < size; cnt++)
                this.amounts.add((Value)Value.class.cast(ParcelUtil.readValue(in)));
        }

        {
            int size = ((Integer)ParcelUtil.readValue(in)).intValue();
            this.descriptions = new ArrayList(size);
            in.readList(this.descriptions, this.getClass().getClassLoader());
        }
    }

}
