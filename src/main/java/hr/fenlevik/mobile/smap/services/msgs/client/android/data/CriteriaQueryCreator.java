/*
 * Lets Parcel readers rebuild CriteriaQuery objects through the Parcel constructor and allocate
 * CriteriaQuery arrays of the requested size.
 */
package hr.fenlevik.mobile.smap.services.msgs.client.android.data;

import android.os.Parcel;
import android.os.Parcelable;

final class CriteriaQueryCreator implements Parcelable.Creator {

	public final Object createFromParcel(Parcel p) {
		return new CriteriaQuery(p);
	}

	public final Object[] newArray(int arg0) {
		return new CriteriaQuery[arg0];
	}

}
