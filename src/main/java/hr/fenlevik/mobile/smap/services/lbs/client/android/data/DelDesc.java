/*
 * Holds a type string and a list of ids. It is written to a Parcel as the type through ParcelUtil,
 * followed by the list through Parcel.writeList, and read back in that same order.
 */
package hr.fenlevik.mobile.smap.services.lbs.client.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import hr.telleza.android.parcel.ParcelUtil;
import hr.telleza.android.stub.IDataObject;

import java.util.ArrayList;
import java.util.Iterator;

public class DelDesc implements IDataObject {

	private String type;
	private ArrayList ids;

	public DelDesc() {
	}

	public DelDesc(Parcel in_) {
		this.type = (String) ParcelUtil.readValue(in_);
		this.ids = new ArrayList();
		// Passes Long's class loader for reading the list elements; the list is always created
		// here, so ids is never null after a round trip.
		in_.readList(this.ids, Long.class.getClassLoader());
	}

	public final String getType() {
		return type;
	}

	@SuppressWarnings("unused")
	public final void setType(String type) {
		this.type = type;
	}

	/**
	 * Lazily creates an empty list, so writeToParcel never sees null and callers can add ids to
	 * the returned list directly.
	 */
	public final ArrayList getIds() {
		if (this.ids == null) {
			ids = new ArrayList();
		}
		return ids;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String toString() {
		String res = "";
		if (this.type != null) {
			res += "type: " + this.type.toString() + "\n";
		}
		if (this.ids != null) {
			// Each element gets its own "ids:" line; for example, ids 4 and 9 give "ids: 4\nids:
			// 9\n".
			for (Iterator i = this.ids.iterator(); i.hasNext();) {
				Object iObj = i.next();
				res += "ids: " + iObj.toString() + "\n";
			}
		}
		return res;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelUtil.writeValue(dest, this.type);
		dest.writeList(getIds());
	}

	public static final Parcelable.Creator CREATOR = new DelDescCreator();
}
