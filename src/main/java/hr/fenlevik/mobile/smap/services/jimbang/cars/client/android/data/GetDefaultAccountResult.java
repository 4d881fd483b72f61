/*
 * Pairs one defaultAccount string with a list of account strings and sends both through an Android
 * Parcel. The string is written first and may be null; the list follows as an Integer count and a
 * Parcel.writeList call, and the Parcel constructor reads them in that same order.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import hr.telleza.android.parcel.ParcelUtil;

import java.util.ArrayList;

public class GetDefaultAccountResult
    implements
        hr.telleza.android.stub.IDataObject
{

    private String defaultAccount;
    private ArrayList accounts;

    public GetDefaultAccountResult() {
    }

    public final String getDefaultAccount() {
        return this.defaultAccount;
    }

    public final void setDefaultAccount(String defaultAccount) {
        this.defaultAccount = defaultAccount;
    }

    /**
     * Returns the stored list, making an empty one on first use, so writeToParcel never writes a
     * null list.
     */
    public final ArrayList<String> getAccounts() {
        if (this.accounts == null)
            this.accounts = new ArrayList();
        return this.accounts;
    }

    @Override
    public String toString() {
        // defaultAccount prints in quotes, or as bare null when unset, giving
        // {"defaultAccount":null,"accounts":[]} for a fresh instance.
        return new StringBuilder()
                .append("{")
                .append("\"defaultAccount\":").append(defaultAccount != null ? "\"" + defaultAccount + "\"" : null)
                .append(",\"accounts\":").append(String.valueOf(getAccounts()))
                .append("}")
                .toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
            ParcelUtil.writeValue(dest, this.defaultAccount);

            ParcelUtil.writeValue(dest, Integer.valueOf(getAccounts().size()));
            dest.writeList(getAccounts());
    }

    public static final Parcelable.Creator CREATOR = new GetDefaultAccountResultCreator();

    public GetDefaultAccountResult(Parcel in) {
            this.defaultAccount = (String)ParcelUtil.readValue(in);

        {
            // The count only sizes the new list; readList reads its own length to know how many
            // items to add.
            int size = ((Integer)ParcelUtil.readValue(in)).intValue();
            this.accounts = new ArrayList(size);
            in.readList(this.accounts, this.getClass().getClassLoader());
        }
    }

}
