/*
 * Rebuilds CriteriaFilter objects through their Parcel constructor and makes CriteriaFilter arrays
 * of the requested size.
 */
package hr.fenlevik.mobile.smap.services.msgs.client.android.data;

import android.os.Parcel;
import android.os.Parcelable;

final class CriteriaFilterCreator implements Parcelable.Creator {

	public final Object createFromParcel(Parcel p) {
		return new CriteriaFilter(p);
	}

	public final Object[] newArray(int arg0) {
		return new CriteriaFilter[arg0];
	}

}
