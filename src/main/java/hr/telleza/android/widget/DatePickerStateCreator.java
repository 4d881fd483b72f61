/*
 * Parcelable creator that rebuilds DateEditPicker.DatePickerStateSaved from a Parcel and allocates
 * typed arrays of it during state restore.
 */
package hr.telleza.android.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class DatePickerStateCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return new DateEditPicker.DatePickerStateSaved(source);
	}

	@Override
	public Object[] newArray(int size) {
		return new DateEditPicker.DatePickerStateSaved[size];
	}

}
