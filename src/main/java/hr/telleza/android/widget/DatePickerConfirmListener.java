/*
 * On the dialog's confirm button, builds a GregorianCalendar from the RangeDatePickerDialog's
 * year, month and day and stores its Date as the picker's date. It then clears dialogShowing,
 * refreshes the shown text and dismisses the dialog.
 */
package hr.telleza.android.widget;

import android.content.DialogInterface;

import java.util.Calendar;
import java.util.GregorianCalendar;

final class DatePickerConfirmListener implements DialogInterface.OnClickListener {
	
	final DateEditPicker.RangeDatePickerDialog dateValues;
	final DateEditPicker picker;
	
	DatePickerConfirmListener(DateEditPicker picker, DateEditPicker.RangeDatePickerDialog dateValues) {
		this.picker = picker;
		this.dateValues = dateValues;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {

		// GregorianCalendar counts months from 0, so getMonth must return a zero-based month.
		Calendar calendar = new GregorianCalendar(dateValues.getYear(), dateValues.getMonth(), dateValues.getDay());
		picker.date = calendar.getTime();
		
		picker.dialogShowing = false;
		picker.updateText();
		dialog.dismiss();
	}

}
