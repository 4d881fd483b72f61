/*
 * Carries an ordering choice as a type string and a value string, written through ParcelUtil as
 * type then value and read back by the Parcel constructor in that same order; CriteriaQuery holds
 * one of these as its order.
 */
package hr.fenlevik.mobile.smap.services.msgs.client.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import hr.telleza.android.parcel.ParcelUtil;
import hr.telleza.android.stub.IDataObject;

@SuppressWarnings("unused")
public class CriteriaOrder implements IDataObject {

	// creator
	public static final Parcelable.Creator CREATOR = new CriteriaOrderCreator();

	// members
	private String type;
	private String value;

	public CriteriaOrder() {
	}

	public CriteriaOrder(Parcel p) {
		this.type = (String) ParcelUtil.readValue(p);
		this.value = (String) ParcelUtil.readValue(p);
	}

	public final String getType() {
		return this.type;
	}

	public final String getValue() {
		return this.value;
	}

	/**
	 * Returns 0 because no field needs special marshalling such as a file descriptor.
	 */
	public int describeContents() {
		return 0;
	};

	/**
	 * Only non-null fields appear, one per line, so an empty order prints as an empty string.
	 */
	public String toString() {
		String res = "";
		if (this.type != null) {
			res += "type: " + this.type.toString() + "\n";
		}
		if (this.value != null) {
			res += "value: " + this.value.toString() + "\n";
		}
		return res;
	};

	public void writeToParcel(Parcel p, int arg1) {
		ParcelUtil.writeValue(p, this.type);
		ParcelUtil.writeValue(p, this.value);
	}

}
