/*
 * Holds one filter, a name and a type string plus a list of values, and carries it through an
 * Android Parcel. writeToParcel and the Parcel constructor handle name, type, then values, so a
 * change to one must be mirrored in the other; CriteriaQuery reads these back as a typed list.
 */
package hr.fenlevik.mobile.smap.services.msgs.client.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import hr.telleza.android.parcel.ParcelUtil;
import hr.telleza.android.stub.IDataObject;

import java.util.ArrayList;
import java.util.Iterator;

@SuppressWarnings("unused")
public class CriteriaFilter implements IDataObject {

	// creator
	public static final Parcelable.Creator CREATOR = new CriteriaFilterCreator();

	// members
	private String name;
	private String type;
	/**
	 * Raw list; toString casts each element to String, so a value of any other type throws
	 * ClassCastException there.
	 */
	private ArrayList values;

	public CriteriaFilter() {
	}

	public CriteriaFilter(Parcel p) {
		this.name = (String) ParcelUtil.readValue(p);
		this.type = (String) ParcelUtil.readValue(p);

		this.values = new ArrayList();
		p.readList(this.values, this.getClass().getClassLoader());
	}

	public final String getName() {
		return this.name;
	}

	public final String getType() {
		return this.type;
	}

	public final ArrayList getValues() {
		if (this.values == null) {
			this.values = new ArrayList();
		}
		return this.values;
	}

	public int describeContents() {
		return 0;
	};

	public String toString() {
		String res = "";
		if (this.name != null) {
			res += "name: " + this.name.toString() + "\n";
		}
		if (this.type != null) {
			res += "type: " + this.type.toString() + "\n";
		}
		if (this.values != null) {
			for (Iterator it = this.values.iterator(); it.hasNext();) {
				res += "value: " + ((String) it.next()).toString() + "\n";
			}
		}
		return res;
	};

	public void writeToParcel(Parcel p, int arg1) {
		ParcelUtil.writeValue(p, this.name);
		ParcelUtil.writeValue(p, this.type);
		// getValues() turns a null list into an empty one, so a filter with no values reads back
		// with an empty list rather than null.
		p.writeList(this.getValues());
	}

}
