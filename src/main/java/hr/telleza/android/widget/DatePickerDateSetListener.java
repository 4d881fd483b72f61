/*
 * Takes the date chosen in a DatePickerDialog, stores it on the owning DateEditPicker, refreshes
 * its text, tells its listener, then dismisses the dialog.
 */
package hr.telleza.android.widget;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.GregorianCalendar;

final class DatePickerDateSetListener implements DatePickerDialog.OnDateSetListener {

	final DateEditPicker picker;

	DatePickerDateSetListener(DateEditPicker picker) {
		this.picker = picker;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

		// The month stays zero-based as the dialog passes it, and the time is midnight local time.
		Calendar calendar = new GregorianCalendar(year, monthOfYear, dayOfMonth);
		picker.date = calendar.getTime();

		picker.dialogShowing = false;
		picker.updateText();

		// The listener is optional, and null skips the callback.
		if (picker.datePickerListener != null) {

			DateEditPicker.DatePickerListener listener = picker.datePickerListener;
			listener.onDateSelected(picker.date);
		}

		picker.dialog.dismiss();
	}
}
