/*
 * Rebuilds Message objects from a Parcel and is what MessagesHolder passes to readTypedList.
 */
package hr.fenlevik.mobile.smap.services.msgs.client.android.data;

import android.os.Parcel;
import android.os.Parcelable;

final class MessageCreator implements Parcelable.Creator {

	public final Object createFromParcel(Parcel p) {
		return new Message(p);
	}

	public final Object[] newArray(int arg0) {
		return new Message[arg0];
	}

}
