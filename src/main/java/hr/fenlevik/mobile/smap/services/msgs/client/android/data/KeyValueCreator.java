/*
 * Used by readTypedList, as in Message, to rebuild each KeyValue from the Parcel and allocate
 * KeyValue arrays.
 */
package hr.fenlevik.mobile.smap.services.msgs.client.android.data;

import android.os.Parcel;
import android.os.Parcelable;

final class KeyValueCreator implements Parcelable.Creator {

	public final Object createFromParcel(Parcel p) {
		return new KeyValue(p);
	}

	public final Object[] newArray(int arg0) {
		return new KeyValue[arg0];
	}

}
