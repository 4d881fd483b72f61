/*
 * Groups three lists, savingTypes of TypeDescription, savings of Saving and lastSavingTransactions
 * of SavingTransaction, and moves them through an Android Parcel. writeToParcel writes each list
 * as an Integer count followed by its items through ParcelUtil, and the Parcel constructor reads
 * the three blocks in the same order, so a change on one side must be mirrored on the other. Lazy
 * getters replace null with an empty list, so no list is ever written as null.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import hr.telleza.android.parcel.ParcelUtil;

import java.util.ArrayList;

public class GetSavings
    implements
        hr.telleza.android.stub.IDataObject
{

    private ArrayList savingTypes;
    private ArrayList savings;
    private ArrayList lastSavingTransactions;

    public GetSavings() {
    }

    /**
     * Returns the stored list, creating an empty one on first call; callers may add to it
     * directly.
     */
    public final ArrayList getSavingTypes() {
        if (this.savingTypes == null)
            this.savingTypes = new ArrayList();
        return this.savingTypes;
    }

    public final void setSavingTypes(ArrayList savingTypes) {
        this.savingTypes = savingTypes;
    }

    public final ArrayList getSavings() {
        if (this.savings == null)
            this.savings = new ArrayList();
        return this.savings;
    }

    public final void setSavings(ArrayList savings) {
        this.savings = savings;
    }

    /**
     * Same lazy pattern as the other getters; after setLastSavingTransactions(null) the next call
     * makes a fresh empty list.
     */
    public final ArrayList getLastSavingTransactions() {
        if (this.lastSavingTransactions == null)
            this.lastSavingTransactions = new ArrayList();
        return this.lastSavingTransactions;
    }

    public final void setLastSavingTransactions(ArrayList lastSavingTransactions) {
        this.lastSavingTransactions = lastSavingTransactions;
    }

    @Override
    public String toString() {
        // Each list prints through its own toString, so a fresh instance gives
        // {"savingTypes":[],"savings":[],"lastSavingTransactions":[]}.
        return new StringBuilder()
                .append("{")
                .append("\"savingTypes\":").append(String.valueOf(getSavingTypes()))
                .append(",\"savings\":").append(String.valueOf(getSavings()))
                .append(",\"lastSavingTransactions\":").append(String.valueOf(getLastSavingTransactions()))
                .append("}")
                .toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
            // The count goes first because the reader loops exactly that many times before reading
            // the next block.
            ParcelUtil.writeValue(dest, Integer.valueOf(getSavingTypes().size()));
            for (TypeDescription val : (ArrayList<TypeDescription>)getSavingTypes())
                ParcelUtil.writeValue(dest, val);

            ParcelUtil.writeValue(dest, Integer.valueOf(getSavings().size()));
            for (Saving val : (ArrayList<Saving>)getSavings())
                ParcelUtil.writeValue(dest, val);

            ParcelUtil.writeValue(dest, Integer.valueOf(getLastSavingTransactions().size()));
            // Every element must be a SavingTransaction; another type throws ClassCastException
            // partway through the write.
            for (SavingTransaction val : (ArrayList<SavingTransaction>)getLastSavingTransactions())
                ParcelUtil.writeValue(dest, val);
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new GetSavingsCreator();

    /**
     * Reads the blocks in write order; if the savings count were read as a savingTypes item the
     * casts would fail.
     */
    public GetSavings(Parcel in) {
        int cnt = 0;

        {
            int size = ((Integer)ParcelUtil.readValue(in)).intValue();
            this.savingTypes = new ArrayList(size);
            for (cnt = 0; cnt < size; cnt++)
                this.savingTypes.add((TypeDescription)TypeDescription.class.cast(ParcelUtil.readValue(in)));
        }

        {
            int size = ((Integer)ParcelUtil.readValue(in)).intValue();
            this.savings = new ArrayList(size);
            for (cnt = 0; cnt < size; cnt++)
                this.savings.add((Saving)Saving.class.cast(ParcelUtil.readValue(in)));
        }

        {
            int size = ((Integer)ParcelUtil.readValue(in)).intValue();
            this.lastSavingTransactions = new ArrayList(size);
            // With a count of 0 nothing is read and the list stays empty.
            for (cnt = 0; cnt < size; cnt++)
                this.lastSavingTransactions.add((SavingTransaction)SavingTransaction.class.cast(ParcelUtil.readValue(in)));
        }
    }

}
