/*
 * Holds one loan entry: an id, three Value amounts, a Calendar, an Integer, a Float, a Long typeId
 * and a list of Triplet entries, and moves it through an Android Parcel. writeToParcel writes the
 * eight single fields through ParcelUtil in declaration order, then the list as an Integer count
 * followed by each item; the Parcel constructor reads them in that exact order. Only
 * additionalProperties has a lazy getter, so the list is never written as null while the other
 * fields may be.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import hr.telleza.android.parcel.ParcelUtil;

import java.util.ArrayList;
import java.util.Calendar;

public class Loan
    implements
        hr.telleza.android.stub.IDataObject
{

    private String loanId;
    private Value loanAmount;
    private Value installmentAmount;
    private Calendar nextInstallmentDate;
    private Value remainingAmount;
    private Integer remainingInstallments;
    private Float interestRate;
    private Long typeId;
    private ArrayList additionalProperties;

    public Loan() {
    }

    /**
     * Returns the stored list, creating an empty one on first call, so writeToParcel always has a
     * count to write.
     */
    public final ArrayList getAdditionalProperties() {
        if (this.additionalProperties == null)
            this.additionalProperties = new ArrayList();
        return this.additionalProperties;
    }

    public final void setLoanAmount(Value loanAmount) {
        this.loanAmount = loanAmount;
    }

    public final void setInterestRate(Float interestRate) {
        this.interestRate = interestRate;
    }

    public final void setRemainingInstallments(Integer remainingInstallments) {
        this.remainingInstallments = remainingInstallments;
    }

    public final void setTypeId(Long typeId) {
        this.typeId = typeId;
    }

    public final void setLoanId(String loanId) {
        this.loanId = loanId;
    }

    public final void setAdditionalProperties(ArrayList additionalProperties) {
        this.additionalProperties = additionalProperties;
    }

    public final void setNextInstallmentDate(Calendar nextInstallmentDate) {
        this.nextInstallmentDate = nextInstallmentDate;
    }

    public final void setInstallmentAmount(Value installmentAmount) {
        this.installmentAmount = installmentAmount;
    }

    public final void setRemainingAmount(Value remainingAmount) {
        this.remainingAmount = remainingAmount;
    }

    @Override
    public String toString() {
        // Strings are quoted, the date prints unquoted as day-month-year and time with
        // milliseconds and zone offset, and interestRate always shows eight decimals with a dot
        // separator, so 3.5 prints as 3.50000000; unset values print as null.
        return new StringBuilder()
                .append("{")
                .append("\"loanId\":").append(loanId != null ? "\"" + loanId + "\"" : null)
                .append(",\"loanAmount\":").append(loanAmount)
                .append(",\"installmentAmount\":").append(installmentAmount)
                .append(",\"nextInstallmentDate\":")
                .append(nextInstallmentDate != null ? new java.text.SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SSS Z", java.util.Locale.US){{
                    // Sets the formatter's zone to the Calendar's own, so the printed time and
                    // offset match that Calendar rather than the device default.
                    setTimeZone(nextInstallmentDate.getTimeZone());
                }}.format(nextInstallmentDate.getTime()) : "null")
                .append(",\"remainingAmount\":").append(remainingAmount)
                .append(",\"remainingInstallments\":").append(remainingInstallments)
                .append(",\"interestRate\":").append(interestRate != null ? new java.text.DecimalFormat("0.00000000", new java.text.DecimalFormatSymbols(java.util.Locale.US)).format(interestRate) : "null")
                .append(",\"typeId\":").append(typeId)
                .append(",\"additionalProperties\":").append(String.valueOf(getAdditionalProperties()))
                .append("}")
                .toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
            // The order of these writes is the order the Parcel constructor reads; adding a field
            // means adding it at the same position in both.
            ParcelUtil.writeValue(dest, this.loanId);

            ParcelUtil.writeValue(dest, this.loanAmount);

            ParcelUtil.writeValue(dest, this.installmentAmount);

            ParcelUtil.writeValue(dest, this.nextInstallmentDate);

            ParcelUtil.writeValue(dest, this.remainingAmount);

            ParcelUtil.writeValue(dest, this.remainingInstallments);

            ParcelUtil.writeValue(dest, this.interestRate);

            ParcelUtil.writeValue(dest, this.typeId);

            ParcelUtil.writeValue(dest, Integer.valueOf(getAdditionalProperties().size()));
            // Every element must be a Triplet; another type throws ClassCastException while
            // writing.
            for (Triplet val : (ArrayList<Triplet>)getAdditionalProperties())
                ParcelUtil.writeValue(dest, val);
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new LoanCreator();

    /**
     * Reads the eight single fields and then the list block in the same order writeToParcel wrote
     * them.
     */
    public Loan(Parcel in) {
        int cnt = 0;

            this.loanId = (String)ParcelUtil.readValue(in);

            this.loanAmount = (Value)ParcelUtil.readValue(in);

            this.installmentAmount = (Value)ParcelUtil.readValue(in);

            // The value at this position must be a Calendar, or the cast throws
            // ClassCastException.
            this.nextInstallmentDate = (Calendar)ParcelUtil.readValue(in);

            this.remainingAmount = (Value)ParcelUtil.readValue(in);

            this.remainingInstallments = (Integer)ParcelUtil.readValue(in);

            this.interestRate = (Float)ParcelUtil.readValue(in);

            this.typeId = (Long)ParcelUtil.readValue(in);

        {
            int size = ((Integer)ParcelUtil.readValue(in)).intValue();
            this.additionalProperties = new ArrayList(size);
            // Reads exactly the count written before the list, so the count and the Triplet items
            // must agree.
            for (cnt = 0; cnt < size; cnt++)
                this.additionalProperties.add((Triplet)Triplet.class.cast(ParcelUtil.readValue(in)));
        }
    }

}
