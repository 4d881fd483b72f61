/*
 * Holds an address record as seven nullable fields and moves it across Android Parcels.
 * writeToParcel writes the fields in a fixed order through ParcelUtil, and the Parcel constructor
 * reads them back in that same order. toString prints only the fields that are set, and the static
 * CREATOR is what Android uses to rebuild instances from a Parcel.
 */
package hr.fenlevik.mobile.smap.services.lbs.client.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import hr.telleza.android.parcel.ParcelUtil;
import hr.telleza.android.stub.IDataObject;

public class AddrDesc implements IDataObject {

	private Long id;
	private String city;
	/**
	 * Country is held as a numeric Long, not a name, and toString prints it under the label cntr.
	 */
	private Long country;
	private String notes;
	private String number;
	private String post;
	private String street;

	public AddrDesc() {
	}

	/**
	 * Reads must follow the exact order of writeToParcel; swapping two lines would put values into
	 * the wrong fields or make a cast fail.
	 */
	public AddrDesc(Parcel in_) {
		this.id = (Long) ParcelUtil.readValue(in_);
		this.city = (String) ParcelUtil.readValue(in_);
		this.country = (Long) ParcelUtil.readValue(in_);
		this.notes = (String) ParcelUtil.readValue(in_);
		this.number = (String) ParcelUtil.readValue(in_);
		this.post = (String) ParcelUtil.readValue(in_);
		this.street = (String) ParcelUtil.readValue(in_);
	}

	@SuppressWarnings("unused")
	public AddrDesc(Long id, String city, Long country, String notes,
			String number, String post, String street) {
		this.id = id;
		this.city = city;
		this.country = country;
		this.notes = notes;
		this.number = number;
		this.post = post;
		this.street = street;
	}

	public final Long getId() {
		return id;
	}

	public final void setId(Long id) {
		this.id = id;
	}

	@SuppressWarnings("unused")
	public final void setCity(String city) {
		this.city = city;
	}

	public final String getCity() {
		return city;
	}

	@SuppressWarnings("unused")
	public final void setCountry(Long country) {
		this.country = country;
	}

	@SuppressWarnings("unused")
	public final void setNotes(String notes) {
		this.notes = notes;
	}

	public final Long getCountry() {
		return country;
	}

	@SuppressWarnings("unused")
	public final void setNumber(String number) {
		this.number = number;
	}

	public final String getNotes() {
		return notes;
	}

	@SuppressWarnings("unused")
	public final void setPost(String post) {
		this.post = post;
	}

	public final String getNumber() {
		return number;
	}

	@SuppressWarnings("unused")
	public final void setStreet(String street) {
		this.street = street;
	}

	public final String getPost() {
		return post;
	}

	public final String getStreet() {
		return street;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Builds one labelled line for each non-null field and returns an empty string when every
	 * field is null; for example, id 7 and city Split alone give "id: 7\ncity: Split\n".
	 */
	@Override
	public String toString() {
		String res = "";
		if (this.id != null) {
			res += "id: " + this.id.toString() + "\n";
		}
		if (this.city != null) {
			res += "city: " + this.city.toString() + "\n";
		}
		if (this.country != null) {
			res += "cntr: " + this.country.toString() + "\n";
		}
		if (this.notes != null) {
			res += "notes: " + this.notes.toString() + "\n";
		}
		if (this.number != null) {
			res += "number: " + this.number.toString() + "\n";
		}
		if (this.post != null) {
			res += "post: " + this.post.toString() + "\n";
		}
		if (this.street != null) {
			res += "street: " + this.street.toString() + "\n";
		}
		return res;
	}

	/**
	 * This order is the wire format shared with the Parcel constructor, so a new field must be
	 * added at the same position in both.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelUtil.writeValue(dest, this.id);
		ParcelUtil.writeValue(dest, this.city);
		ParcelUtil.writeValue(dest, this.country);
		ParcelUtil.writeValue(dest, this.notes);
		ParcelUtil.writeValue(dest, this.number);
		ParcelUtil.writeValue(dest, this.post);
		ParcelUtil.writeValue(dest, this.street);
	}

	public static final Parcelable.Creator CREATOR = new AddrDescCreator();
}
