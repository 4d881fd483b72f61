/*
 * Holds one string key and one string value, both settable after construction, and moves them
 * through a Parcel in the order key then value. Message keeps a typed list of these as its tags
 * and reads them back with CREATOR.
 */
package hr.fenlevik.mobile.smap.services.msgs.client.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import hr.telleza.android.parcel.ParcelUtil;
import hr.telleza.android.stub.IDataObject;

@SuppressWarnings("unused")
public class KeyValue implements IDataObject {

	// creator
	public static final Parcelable.Creator CREATOR = new KeyValueCreator();

	// members
	private String key;
	private String value;

	public KeyValue() {
	}

	public KeyValue(Parcel p) {
		this.key = (String) ParcelUtil.readValue(p);
		this.value = (String) ParcelUtil.readValue(p);
	}

	public KeyValue(String key, String value) {
		super();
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

	public int describeContents() {
		return 0;
	};

	/**
	 * Lists only non-null fields, one per line; for example key "a" with a null value prints just
	 * "key: a" and a newline.
	 */
	public String toString() {
		String res = "";
		if (this.key != null) {
			res += "key: " + this.key.toString() + "\n";
		}
		if (this.value != null) {
			res += "value: " + this.value.toString() + "\n";
		}
		return res;
	};

	public void writeToParcel(Parcel p, int arg1) {
		ParcelUtil.writeValue(p, this.key);
		ParcelUtil.writeValue(p, this.value);
	}

}
