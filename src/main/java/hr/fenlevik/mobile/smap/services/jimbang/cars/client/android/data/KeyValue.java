/*
 * Holds one key string and one value string and sends them through an Android Parcel, key first
 * then value, with the Parcel constructor reading them in that same order.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import hr.telleza.android.parcel.ParcelUtil;

public class KeyValue
    implements
        hr.telleza.android.stub.IDataObject
{

    private String key;
    private String value;

    public KeyValue() {
    }

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public final String getKey() {
        return this.key;
    }

    public final void setKey(String key) {
        this.key = key;
    }

    public final String getValue() {
        return this.value;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Non-null strings appear in quotes and null as bare null, so key "a" with no value prints
        // {"key":"a","value":null}.
        return new StringBuilder()
                .append("{")
                .append("\"key\":").append(key != null ? "\"" + key + "\"" : null)
                .append(",\"value\":").append(value != null ? "\"" + value + "\"" : null)
                .append("}")
                .toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
            ParcelUtil.writeValue(dest, this.key);

            ParcelUtil.writeValue(dest, this.value);
    }

    public static final Parcelable.Creator CREATOR = new KeyValueCreator();

    /**
     * The read order must match writeToParcel; swapping the two lines would exchange key and
     * value.
     */
    public KeyValue(Parcel in) {
            this.key = (String)ParcelUtil.readValue(in);

            this.value = (String)ParcelUtil.readValue(in);
    }

}
