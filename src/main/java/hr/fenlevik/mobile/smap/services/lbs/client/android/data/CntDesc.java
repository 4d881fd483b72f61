/*
 * Holds contact details (an id, a Long addr value, and email, fax, mobile and phone strings) and
 * copies them to and from Android Parcels in one fixed field order through ParcelUtil. There is no
 * all-field constructor, so instances are filled either by setters or by the Parcel constructor.
 * toString lists only the fields that are set.
 */
package hr.fenlevik.mobile.smap.services.lbs.client.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import hr.telleza.android.parcel.ParcelUtil;
import hr.telleza.android.stub.IDataObject;

public class CntDesc implements IDataObject {

	private Long id;
	/**
	 * addr is a numeric Long value, not an embedded address object.
	 */
	private Long addr;
	private String eMail;
	private String fax;
	private String mobile;
	private String phone;

	public CntDesc() {
	}

	/**
	 * Reads mirror the order in writeToParcel; any mismatch shifts values into the wrong fields or
	 * breaks the casts.
	 */
	public CntDesc(Parcel in_) {
		this.id = (Long) ParcelUtil.readValue(in_);
		this.addr = (Long) ParcelUtil.readValue(in_);
		this.eMail = (String) ParcelUtil.readValue(in_);
		this.fax = (String) ParcelUtil.readValue(in_);
		this.mobile = (String) ParcelUtil.readValue(in_);
		this.phone = (String) ParcelUtil.readValue(in_);
	}

	public final Long getId() {
		return id;
	}

	public final void setId(Long id) {
		this.id = id;
	}

	public final void setEMail(String eMail) {
		this.eMail = eMail;
	}

	public final Long getAddr() {
		return addr;
	}

	@SuppressWarnings("unused")
	public final void setAddr(Long addr) {
		this.addr = addr;
	}

	public final void setFax(String fax) {
		this.fax = fax;
	}

	public final String getEMail() {
		return eMail;
	}

	public final void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public final String getFax() {
		return fax;
	}

	public final void setPhone(String phone) {
		this.phone = phone;
	}

	public final String getMobile() {
		return mobile;
	}

	public final String getPhone() {
		return phone;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Skips null fields, so a contact with only phone "123" set prints just "phone: 123\n", and an
	 * empty object gives an empty string.
	 */
	@Override
	public String toString() {
		String res = "";
		if (this.id != null) {
			res += "id: " + this.id.toString() + "\n";
		}
		if (this.addr != null) {
			res += "addr: " + this.addr.toString() + "\n";
		}
		if (this.eMail != null) {
			res += "eMail: " + this.eMail.toString() + "\n";
		}
		if (this.fax != null) {
			res += "fax: " + this.fax.toString() + "\n";
		}
		if (this.mobile != null) {
			res += "mobile: " + this.mobile.toString() + "\n";
		}
		if (this.phone != null) {
			res += "phone: " + this.phone.toString() + "\n";
		}
		return res;
	}

	/**
	 * Adding a field means adding it at the same position here and in the Parcel constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelUtil.writeValue(dest, this.id);
		ParcelUtil.writeValue(dest, this.addr);
		ParcelUtil.writeValue(dest, this.eMail);
		ParcelUtil.writeValue(dest, this.fax);
		ParcelUtil.writeValue(dest, this.mobile);
		ParcelUtil.writeValue(dest, this.phone);
	}

	public static final Parcelable.Creator CREATOR = new CntDescCreator();
}
