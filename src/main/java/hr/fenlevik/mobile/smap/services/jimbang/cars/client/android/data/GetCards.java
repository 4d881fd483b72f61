/*
 * Carries two lists, cardTypes of TypeDescription entries and cards of Card entries, through an
 * Android Parcel. writeToParcel writes each list as an Integer count and then each item through
 * ParcelUtil, and the Parcel constructor reads them back in the same order, cardTypes first. Lazy
 * getters replace a null list with an empty one, so a fresh instance is written as two zero counts
 * and no items.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import hr.telleza.android.parcel.ParcelUtil;

import java.util.ArrayList;

public class GetCards
    implements
        hr.telleza.android.stub.IDataObject
{

    private ArrayList cardTypes;
    private ArrayList cards;

    public GetCards() {
    }

    /**
     * Returns the stored list, creating an empty one on first call; after setCardTypes(null) the
     * next call makes a fresh empty list.
     */
    public final ArrayList getCardTypes() {
        if (this.cardTypes == null)
            this.cardTypes = new ArrayList();
        return this.cardTypes;
    }

    public final void setCardTypes(ArrayList cardTypes) {
        this.cardTypes = cardTypes;
    }

    public final ArrayList getCards() {
        if (this.cards == null)
            this.cards = new ArrayList();
        return this.cards;
    }

    public final void setCards(ArrayList cards) {
        this.cards = cards;
    }

    @Override
    public String toString() {
        return new StringBuilder()
                .append("{")
                .append("\"cardTypes\":").append(String.valueOf(getCardTypes()))
                .append(",\"cards\":").append(String.valueOf(getCards()))
                .append("}")
                .toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
            ParcelUtil.writeValue(dest, Integer.valueOf(getCardTypes().size()));
            // The cast only holds while every element is a TypeDescription; another type throws
            // ClassCastException here.
            for (TypeDescription val : (ArrayList<TypeDescription>)getCardTypes())
                ParcelUtil.writeValue(dest, val);

            ParcelUtil.writeValue(dest, Integer.valueOf(getCards().size()));
            for (Card val : (ArrayList<Card>)getCards())
                ParcelUtil.writeValue(dest, val);
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new GetCardsCreator();

    /**
     * Each loop reads exactly the count written before it, which keeps the two blocks aligned;
     * with a count of 0 the list stays empty and the next read is the cards count.
     */
    public GetCards(Parcel in) {
        int cnt = 0;

        {
            int size = ((Integer)ParcelUtil.readValue(in)).intValue();
            this.cardTypes = new ArrayList(size);
            for (cnt = 0; cnt < size; cnt++)
                this.cardTypes.add((TypeDescription)TypeDescription.class.cast(ParcelUtil.readValue(in)));
        }

        {
            int size = ((Integer)ParcelUtil.readValue(in)).intValue();
            this.cards = new ArrayList(size);
            for (cnt = 0; cnt < size; cnt++)
                this.cards.add((Card)Card.class.cast(ParcelUtil.readValue(in)));
        }
    }

    // Names the screens use for the fields above.
    public final ArrayList getTypeDescriptions() { return getCardTypes(); }
}
