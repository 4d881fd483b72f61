/*
 * On OK, builds a date from the values of label.datePicker's b(), c() and d() as year, month and
 * day and stores it as label.date. It then clears dialogShowing and refreshes the text, notifies
 * listener2 with the new date if one is set, and dismisses the dialog.
 */
package hr.telleza.android.widget;

import android.content.DialogInterface;

import java.util.Calendar;
import java.util.GregorianCalendar;

final class LabelPickerOkListener implements DialogInterface.OnClickListener {
	
	final DateEditPickerWDefaultLabel label;
	
	LabelPickerOkListener(DateEditPickerWDefaultLabel label) {
		this.label = label;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		Calendar calendar = new GregorianCalendar(label.datePicker.b(), label.datePicker.c(), label.datePicker.d());
		label.date = calendar.getTime();

		label.dialogShowing = false;
		label.updateText();

		if ( label.listener2 != null ) {
			label.listener2.onDateSelected(label.date);
		}

		dialog.dismiss();
	}

}
