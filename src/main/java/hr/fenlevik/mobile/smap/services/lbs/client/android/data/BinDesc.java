/*
 * Holds an id, an arbitrary content object and two strings, and carries them across an Android
 * Parcel. writeToParcel writes the four fields through ParcelUtil in a fixed order, and the Parcel
 * constructor reads them back in that same order, casting the id to Long and the two strings to
 * String. CREATOR, a BinDescCreator, is what Android uses to rebuild instances.
 */
package hr.fenlevik.mobile.smap.services.lbs.client.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import hr.telleza.android.parcel.ParcelUtil;
import hr.telleza.android.stub.IDataObject;

public class BinDesc implements IDataObject {

	private Long id;
	private Object content;
	private String fName;
	private String fType;

	public BinDesc() {
	}

	/**
	 * The read order must match writeToParcel exactly, because a mismatch would shift every later
	 * field and break the casts.
	 */
	public BinDesc(Parcel in_) {
		this.id = (Long) ParcelUtil.readValue(in_);
		this.content = ParcelUtil.readValue(in_);
		this.fName = (String) ParcelUtil.readValue(in_);
		this.fType = (String) ParcelUtil.readValue(in_);
	}

	@SuppressWarnings("unused")
	public BinDesc(Long id, String fName, String fType) {
		this.id = id;
		this.content = null;
		this.fName = fName;
		this.fType = fType;
	}

	public final Long getId() {
		return id;
	}

	public final void setId(Long id) {
		this.id = id;
	}

	@SuppressWarnings("unused")
	public final void setContent(Object content) {
		this.content = content;
	}

	@SuppressWarnings("unused")
	public final void setFName(String fName) {
		this.fName = fName;
	}

	public final Object getContent() {
		return content;
	}

	@SuppressWarnings("unused")
	public final void setFType(String fType) {
		this.fType = fType;
	}

	public final String getFName() {
		return fName;
	}

	public final String getFType() {
		return fType;
	}

	@Override
	public int describeContents() {
		// Zero means no special contents, such as file descriptors, are reported for this
		// Parcelable.
		return 0;
	}

	@Override
	public String toString() {
		// Only non-null fields add a line, so an instance with every field null yields no lines at
		// all.
		String res = "";
		if (this.id != null) {
			res += "id: " + this.id.toString() + "\n";
		}
		if (this.content != null) {
			res += "cont: " + this.content.toString() + "\n";
		}
		if (this.fName != null) {
			res += "fName: " + this.fName.toString() + "\n";
		}
		if (this.fType != null) {
			res += "fType: " + this.fType.toString() + "\n";
		}
		return res;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelUtil.writeValue(dest, this.id);
		ParcelUtil.writeValue(dest, this.content);
		ParcelUtil.writeValue(dest, this.fName);
		ParcelUtil.writeValue(dest, this.fType);
	}

	public static final Parcelable.Creator CREATOR = new BinDescCreator();
}
