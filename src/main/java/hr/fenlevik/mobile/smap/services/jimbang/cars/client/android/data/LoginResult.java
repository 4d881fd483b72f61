/*
 * Bundles two lists of KeyValue entries, userProperties and payCodes, with three nested objects of
 * type GetAccounts, GetCards and PaymentCfg, and moves them all through an Android Parcel.
 * writeToParcel writes each list as an Integer count followed by its items, then the three objects
 * through ParcelUtil; the Parcel constructor reads in that same order. Lazy getters keep both
 * lists non-null, while the nested objects stay null until set or read from a Parcel. The alias
 * getters at the end return the same stored values as the main getters.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import hr.telleza.android.parcel.ParcelUtil;

import java.util.ArrayList;

public class LoginResult
    implements
        hr.telleza.android.stub.IDataObject
{

    private ArrayList userProperties;
    private ArrayList payCodes;
    private GetAccounts accounts;
    private GetCards cards;
    private PaymentCfg paymentCfg;

    public LoginResult() {
    }

    /**
     * Returns the stored list, creating an empty one on first call, so it never returns null.
     */
    public final ArrayList getUserProperties() {
        if (this.userProperties == null)
            this.userProperties = new ArrayList();
        return this.userProperties;
    }

    public final void setAccounts(GetAccounts accounts) {
        this.accounts = accounts;
    }

    public final void setCards(GetCards cards) {
        this.cards = cards;
    }

    public final void setPaymentCfg(PaymentCfg paymentCfg) {
        this.paymentCfg = paymentCfg;
    }

    public final void setUserProperties(ArrayList userProperties) {
        this.userProperties = userProperties;
    }

    public final ArrayList getPayCodes() {
        if (this.payCodes == null)
            this.payCodes = new ArrayList();
        return this.payCodes;
    }

    public final void setPayCodes(ArrayList payCodes) {
        this.payCodes = payCodes;
    }

    /**
     * Returns null until setAccounts is called or a Parcel supplies a value; unlike the lists, no
     * default object is made.
     */
    public final GetAccounts getAccounts() {
        return this.accounts;
    }

    public final GetCards getCards() {
        return this.cards;
    }

    public final PaymentCfg getPaymentCfg() {
        return this.paymentCfg;
    }

    @Override
    public String toString() {
        // Nested objects print through their own toString, or as bare null when unset.
        return new StringBuilder()
                .append("{")
                .append("\"userProperties\":").append(String.valueOf(getUserProperties()))
                .append(",\"payCodes\":").append(String.valueOf(getPayCodes()))
                .append(",\"accounts\":").append(accounts)
                .append(",\"cards\":").append(cards)
                .append(",\"paymentCfg\":").append(paymentCfg)
                .append("}")
                .toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
            ParcelUtil.writeValue(dest, Integer.valueOf(getUserProperties().size()));
            // Every element must be a KeyValue; another type throws ClassCastException while
            // writing.
            for (KeyValue val : (ArrayList<KeyValue>)getUserProperties())
                ParcelUtil.writeValue(dest, val);

            ParcelUtil.writeValue(dest, Integer.valueOf(getPayCodes().size()));
            for (KeyValue val : (ArrayList<KeyValue>)getPayCodes())
                ParcelUtil.writeValue(dest, val);

            // The three nested objects follow both list blocks, so the reader must take them at
            // this same point and in this order.
            ParcelUtil.writeValue(dest, this.accounts);

            ParcelUtil.writeValue(dest, this.cards);

            ParcelUtil.writeValue(dest, this.paymentCfg);
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new LoginResultCreator();

    /**
     * Reads both list blocks first and then the three nested objects, matching the order of
     * writeToParcel.
     */
    public LoginResult(Parcel in) {
        int cnt = 0;

        {
            int size = ((Integer)ParcelUtil.readValue(in)).intValue();
            this.userProperties = new ArrayList(size);
            for (cnt = 0; cnt < size; cnt++)
                this.userProperties.add((KeyValue)KeyValue.class.cast(ParcelUtil.readValue(in)));
        }

        {
            int size = ((Integer)ParcelUtil.readValue(in)).intValue();
            this.payCodes = new ArrayList(size);
            for (cnt = 0; cnt < size; cnt++)
                this.payCodes.add((KeyValue)KeyValue.class.cast(ParcelUtil.readValue(in)));
        }

            // The value at this position must be a GetAccounts, or the cast throws
            // ClassCastException.
            this.accounts = (GetAccounts)ParcelUtil.readValue(in);

            this.cards = (GetCards)ParcelUtil.readValue(in);

            this.paymentCfg = (PaymentCfg)ParcelUtil.readValue(in);
    }

    // Names the screens use for the fields above.
    public final ArrayList getUserAttributes() { return getUserProperties(); }
    /**
     * Returns the same object as getAccounts, so changes made through either getter are seen by
     * both.
     */
    public final GetAccounts getAccountsResponse() { return this.accounts; }
    /**
     * Returns the same stored GetCards as getCards, null until set.
     */
    public final GetCards getCardsResponse() { return this.cards; }
    /**
     * Returns the same stored PaymentCfg as getPaymentCfg, null until set.
     */
    public final PaymentCfg getPaymentSettings() { return this.paymentCfg; }
}
