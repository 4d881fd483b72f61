/*
 * Rebuilds CriteriaOrder objects through their Parcel constructor and makes CriteriaOrder arrays
 * of the requested size.
 */
package hr.fenlevik.mobile.smap.services.msgs.client.android.data;

import android.os.Parcel;
import android.os.Parcelable;

final class CriteriaOrderCreator implements Parcelable.Creator {

	public final Object createFromParcel(Parcel p) {
		return new CriteriaOrder(p);
	}

	public final Object[] newArray(int arg0) {
		return new CriteriaOrder[arg0];
	}

}
