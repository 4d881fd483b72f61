/*
 * Holds five nullable values, the strings originPayIdnt, mcc and endToEndId and the Booleans isCas
 * and isBill, and passes them through an Android Parcel. writeToParcel writes them one by one
 * through ParcelUtil, and the Parcel constructor reads them back in the same order, so swapping
 * two lines on only one side would put values in the wrong fields or fail a cast.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import hr.telleza.android.parcel.ParcelUtil;

public class Instruction
    implements
        hr.telleza.android.stub.IDataObject
{

    private String originPayIdnt;
    private Boolean isCas;
    private Boolean isBill;
    private String mcc;
    private String endToEndId;

    public Instruction() {
    }

    /**
     * Sets all five fields at once; any argument may be null.
     */
    public Instruction(String originPayIdnt, Boolean isCas, Boolean isBill, String mcc, String endToEndId) {
        this.originPayIdnt = originPayIdnt;
        this.isCas = isCas;
        this.isBill = isBill;
        this.mcc = mcc;
        this.endToEndId = endToEndId;
    }

    public final String getOriginPayIdnt() {
        return this.originPayIdnt;
    }

    public final void setIsCas(Boolean isCas) {
        this.isCas = isCas;
    }

    public final void setOriginPayIdnt(String originPayIdnt) {
        this.originPayIdnt = originPayIdnt;
    }

    /**
     * Returns a Boolean, not a boolean, so null means unset and unboxing it without a check throws
     * NullPointerException.
     */
    public final Boolean getIsCas() {
        return this.isCas;
    }

    public final void setIsBill(Boolean isBill) {
        this.isBill = isBill;
    }

    public final void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public final Boolean getIsBill() {
        return this.isBill;
    }

    public final void setEndToEndId(String endToEndId) {
        this.endToEndId = endToEndId;
    }

    public final String getMcc() {
        return this.mcc;
    }

    public final String getEndToEndId() {
        return this.endToEndId;
    }

    @Override
    public String toString() {
        // Strings are wrapped in quotes while Booleans print as true, false or null; with nothing
        // set this gives
        // {"originPayIdnt":null,"isCas":null,"isBill":null,"mcc":null,"endToEndId":null}.
        return new StringBuilder()
                .append("{")
                .append("\"originPayIdnt\":").append(originPayIdnt != null ? "\"" + originPayIdnt + "\"" : null)
                .append(",\"isCas\":").append(isCas)
                .append(",\"isBill\":").append(isBill)
                .append(",\"mcc\":").append(mcc != null ? "\"" + mcc + "\"" : null)
                .append(",\"endToEndId\":").append(endToEndId != null ? "\"" + endToEndId + "\"" : null)
                .append("}")
                .toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
            // The write order here is the contract the Parcel constructor reads against.
            ParcelUtil.writeValue(dest, this.originPayIdnt);

            ParcelUtil.writeValue(dest, this.isCas);

            ParcelUtil.writeValue(dest, this.isBill);

            ParcelUtil.writeValue(dest, this.mcc);

            ParcelUtil.writeValue(dest, this.endToEndId);
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new InstructionCreator();

    /**
     * Each cast must match the type written at that position, or it throws ClassCastException.
     */
    public Instruction(Parcel in) {
            this.originPayIdnt = (String)ParcelUtil.readValue(in);

            this.isCas = (Boolean)ParcelUtil.readValue(in);

            this.isBill = (Boolean)ParcelUtil.readValue(in);

            this.mcc = (String)ParcelUtil.readValue(in);

            this.endToEndId = (String)ParcelUtil.readValue(in);
    }

}
