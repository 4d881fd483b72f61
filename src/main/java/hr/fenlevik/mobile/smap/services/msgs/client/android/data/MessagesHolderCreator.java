/*
 * Rebuilds MessagesHolder objects through their Parcel constructor and makes MessagesHolder arrays
 * of the requested length.
 */
package hr.fenlevik.mobile.smap.services.msgs.client.android.data;

import android.os.Parcel;
import android.os.Parcelable;

final class MessagesHolderCreator implements Parcelable.Creator {

	public final Object createFromParcel(Parcel p) {
		return new MessagesHolder(p);
	}

	public final Object[] newArray(int arg0) {
		return new MessagesHolder[arg0];
	}

}
