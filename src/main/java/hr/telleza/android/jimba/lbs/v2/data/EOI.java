/*
 * Wraps an EOIDesc with a type name and caption that are looked up lazily, plus a property
 * resolver built from its child id list. Type data comes from the LbsData singleton on first
 * access, and either getter fills both fields from the same TypeDesc lookup. Parceling carries
 * only the descriptor and the child ids. The cached type strings and the resolver are rebuilt
 * after unparceling.
 */
package hr.telleza.android.jimba.lbs.v2.data;

import android.os.Parcel;
import android.os.Parcelable;

import hr.fenlevik.mobile.smap.services.lbs.client.android.data.EOIDesc;
import hr.fenlevik.mobile.smap.services.lbs.client.android.data.TypeDesc;

import java.util.ArrayList;
import java.util.List;

public class EOI implements Parcelable {

	private EOIDesc descriptor;
	private String typeName;
	private String typeCaption;
	private List childIds;

	private PropPathResolver lookup;

	public EOI(final EOIDesc descriptor) {
		this.descriptor = descriptor;
		this.childIds = null;
	}

	public EOI(final Parcel source) {
		descriptor = (EOIDesc) source.readParcelable(EOI.class.getClassLoader());
		// The list must exist before readList can fill it, so ensureChildIds creates it first.
		source.readList(ensureChildIds(), EOI.class.getClassLoader());
	}

	final String getTypeName() {
		// Any failure leaves both fields null, and the lookup is retried on the next call.
		// Examples are no loaded LbsData instance, or getType returning null for an unknown id.
		if (typeName == null) {
			try {
				final TypeDesc typeDesc = LbsData.getInstance().getType(descriptor.getType());
				typeName = typeDesc.getName();
				typeCaption = typeDesc.getDetail();
			} catch (final Exception e0) {
				// type not available; leave fields unset
			}
		}
		return typeName;
	}

	final String getProperty(final String path) {
		// The resolver is built once from childIds as it stands at that moment and is reused
		// afterwards.
		if (lookup == null) {
			lookup = new PropPathResolver(childIds);
		}
		return lookup.resolve(path);
	}

	public int describeContents() {
		return 0;
	}

	final String getTypeCaption() {
		if (typeCaption == null) {
			try {
				final TypeDesc typeDesc = LbsData.getInstance().getType(descriptor.getType());
				typeName = typeDesc.getName();
				typeCaption = typeDesc.getDetail();
			} catch (final Exception e0) {
				// type not available; leave fields unset
			}
		}
		return typeCaption;
	}

	final List ensureChildIds() {
		if (childIds == null) {
			childIds = new ArrayList(8);
			return childIds;
		}
		return childIds;
	}

	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeParcelable(descriptor, 0);
		dest.writeList(childIds);
	}

	public static final Parcelable.Creator CREATOR = new EoiCreator();

}
