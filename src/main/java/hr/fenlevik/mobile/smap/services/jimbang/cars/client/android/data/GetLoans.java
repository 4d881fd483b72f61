/*
 * Holds loanTypes of TypeDescription entries and loans of Loan entries and sends them through an
 * Android Parcel. Both lists are written as an Integer count followed by each item via ParcelUtil,
 * and the Parcel constructor reads them back in that order, loanTypes first. Lazy getters swap a
 * null list for an empty one, so a fresh instance is written as two zero counts.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import hr.telleza.android.parcel.ParcelUtil;

import java.util.ArrayList;

public class GetLoans
    implements
        hr.telleza.android.stub.IDataObject
{

    private ArrayList loanTypes;
    private ArrayList loans;

    public GetLoans() {
    }

    /**
     * Returns the stored list, creating an empty one on first call, so it never returns null.
     */
    public final ArrayList getLoanTypes() {
        if (this.loanTypes == null)
            this.loanTypes = new ArrayList();
        return this.loanTypes;
    }

    public final void setLoanTypes(ArrayList loanTypes) {
        this.loanTypes = loanTypes;
    }

    public final ArrayList getLoans() {
        if (this.loans == null)
            this.loans = new ArrayList();
        return this.loans;
    }

    public final void setLoans(ArrayList loans) {
        this.loans = loans;
    }

    @Override
    public String toString() {
        return new StringBuilder()
                .append("{")
                .append("\"loanTypes\":").append(String.valueOf(getLoanTypes()))
                .append(",\"loans\":").append(String.valueOf(getLoans()))
                .append("}")
                .toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
            ParcelUtil.writeValue(dest, Integer.valueOf(getLoanTypes().size()));
            for (TypeDescription val : (ArrayList<TypeDescription>)getLoanTypes())
                ParcelUtil.writeValue(dest, val);

            ParcelUtil.writeValue(dest, Integer.valueOf(getLoans().size()));
            // Every element must be a Loan; another type throws ClassCastException while writing.
            for (Loan val : (ArrayList<Loan>)getLoans())
                ParcelUtil.writeValue(dest, val);
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new GetLoansCreator();

    /**
     * Reads the two blocks in the order writeToParcel wrote them; each loop consumes exactly the
     * count read just before it.
     */
    public GetLoans(Parcel in) {
        int cnt = 0;

        {
            int size = ((Integer)ParcelUtil.readValue(in)).intValue();
            this.loanTypes = new ArrayList(size);
            for (cnt = 0; cnt < size; cnt++)
                this.loanTypes.add((TypeDescription)TypeDescription.class.cast(ParcelUtil.readValue(in)));
        }

        {
            int size = ((Integer)ParcelUtil.readValue(in)).intValue();
            this.loans = new ArrayList(size);
            // Items that are not Loan objects fail the cast with ClassCastException.
            for (cnt = 0; cnt < size; cnt++)
                this.loans.add((Loan)Loan.class.cast(ParcelUtil.readValue(in)));
        }
    }

}
