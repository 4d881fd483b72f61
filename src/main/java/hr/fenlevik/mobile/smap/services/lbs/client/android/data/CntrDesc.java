/*
 * Holds a country record of an id, a name and an ISO code. It is written to an Android Parcel and
 * rebuilt from one in the same three-field order through ParcelUtil.
 */
package hr.fenlevik.mobile.smap.services.lbs.client.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import hr.telleza.android.parcel.ParcelUtil;
import hr.telleza.android.stub.IDataObject;

public class CntrDesc implements IDataObject {

	private Long id;
	private String name;
	private String isoCode;

	public CntrDesc() {
	}

	/**
	 * The order must match writeToParcel: id, name, isoCode.
	 */
	public CntrDesc(Parcel in_) {
		this.id = (Long) ParcelUtil.readValue(in_);
		this.name = (String) ParcelUtil.readValue(in_);
		this.isoCode = (String) ParcelUtil.readValue(in_);
	}

	public final Long getId() {
		return id;
	}

	public final void setId(Long id) {
		this.id = id;
	}

	@SuppressWarnings("unused")
	public final void setName(String name) {
		this.name = name;
	}

	public final String getName() {
		return name;
	}

	@SuppressWarnings("unused")
	public final void setIsoCode(String isoCode) {
		this.isoCode = isoCode;
	}

	public final String getIsoCode() {
		return isoCode;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * isoCode appears under the label ISO_3166_1, and null fields are left out, so an empty record
	 * prints as an empty string.
	 */
	@Override
	public String toString() {
		String res = "";
		if (this.id != null) {
			res += "id: " + this.id.toString() + "\n";
		}
		if (this.name != null) {
			res += "name: " + this.name.toString() + "\n";
		}
		if (this.isoCode != null) {
			res += "ISO_3166_1: " + this.isoCode.toString() + "\n";
		}
		return res;
	}

	/**
	 * Writes the three fields in the order the Parcel constructor reads them; changing one side
	 * alone corrupts the round trip.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelUtil.writeValue(dest, this.id);
		ParcelUtil.writeValue(dest, this.name);
		ParcelUtil.writeValue(dest, this.isoCode);
	}

	public static final Parcelable.Creator CREATOR = new CntrDescCreator();
}
