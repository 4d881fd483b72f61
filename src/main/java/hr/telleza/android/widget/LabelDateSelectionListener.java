/*
 * Reacts to date changes in a DatePicker. After the DateRangeLimiter base has handled a change, it
 * builds a label from the formatted date and its weekday name and sends the label to labelSink.
 * The date is first clamped to minDate and maxDate, so the label never shows a day outside those
 * bounds, even when the picker reports one.
 */
package hr.telleza.android.widget;

import hr.telleza.android.jimba.CaRs.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

import net.simonvt.datepicker.DatePicker;

final class LabelDateSelectionListener extends DateEditPickerWDefaultLabel.DateRangeLimiter {

	final DateEditPickerWDefaultLabel label;
	final eu.inmite.android.lib.dialogs.f.a_2 labelSink;
	
	/**
	 * These bounds clamp only the label; they are kept apart from the min and max handed to the
	 * base class, and the two pairs can differ.
	 */
	final DateEditPickerWDefaultLabel.DateBounds minDate;
	final DateEditPickerWDefaultLabel.DateBounds maxDate;

	LabelDateSelectionListener(DateEditPickerWDefaultLabel label, DateEditPickerWDefaultLabel.DateBounds min, DateEditPickerWDefaultLabel.DateBounds max, DateEditPickerWDefaultLabel.DateBounds minDate, DateEditPickerWDefaultLabel.DateBounds maxDate, eu.inmite.android.lib.dialogs.f.a_2 labelSink) {
		super(min, max);
		this.label = label;
		this.minDate = minDate;
		this.maxDate = maxDate;
		this.labelSink = labelSink;
	}

	@Override
	public void a(DatePicker datePicker, int year, int month, int day) {
		super.a(datePicker, year, month, day);

		Calendar c = new GregorianCalendar(year, month, day);

		if ( c.before(minDate.boundCalendar)) {
			// The bound's own Calendar replaces c rather than a copy, so picking a day before
			// minDate labels minDate, and formatCalendar receives that shared instance.
			c = minDate.boundCalendar;
		} else if (c.after(maxDate.boundCalendar)) {
			c = maxDate.boundCalendar;
		}

		String str = "";

		// DAY_OF_WEEK yields one of the seven constants SUNDAY to SATURDAY, each mapped to its
		// string resource; str stays "" only if no case matches.
		switch (c.get(Calendar.DAY_OF_WEEK)) {
		case Calendar.MONDAY:
			str = label.getResources().getString(R.string.cal_monday);
			break;

		case Calendar.TUESDAY:
			str = label.getResources().getString(R.string.cal_tuesday);
			break;

		case Calendar.WEDNESDAY:
			str = label.getResources().getString(R.string.cal_wendnesday);
			break;

		case Calendar.THURSDAY:
			str = label.getResources().getString(R.string.cal_thursday);
			break;

		case Calendar.FRIDAY:
			str = label.getResources().getString(R.string.cal_friday);
			break;

		case Calendar.SATURDAY:
			str = label.getResources().getString(R.string.cal_saturday);
			break;

		case Calendar.SUNDAY:
			str = label.getResources().getString(R.string.cal_sunday);
			break;
		}

		// For a Monday, the sink gets the formatted date, then " - ", then the Monday string.
		labelSink.a( label.formatCalendar(c)+" - "+str );
	}
}
