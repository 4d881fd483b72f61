/*
 * Extends the date field so that, when a default label is configured, the field shows that label
 * while the selected date is today. It also replaces the parent's dialog with a spinner picker
 * placed in the Dialog returned by a builder. When the minimum or maximum date is missing, the
 * bounds fall back to today's day and month in 1970 and in 2099. DateBounds splits a date into
 * day, month and year fields plus a calendar set to the start or end of that day, and
 * DateRangeLimiter compares picked days against two such bounds. The dialog is cached as in the
 * parent and rebuilt only after it has been cleared.
 */
package hr.telleza.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import hr.telleza.android.jimba.CaRs.R;

import java.util.Calendar;
import java.util.Date;

import net.simonvt.datepicker.DatePicker;

public class DateEditPickerWDefaultLabel extends DateEditPicker {
	/**
	 * Listener shape for the chosen date; setListener stores it in listener2.
	 */
	public static interface DateSelectionListener {
		void onDateSelected(Date selectedDate);
	}

	public static final class DateBounds {
		public int day;
		public int month;
		public int year;
		Calendar boundCalendar;

		/**
		 * upperBound true sets boundCalendar to 23:59:59.999 and false sets it to 00:00:00.000.
		 * null keeps the current time of day, which is how the initial date is built. month is
		 * zero-based, taken from Calendar.MONTH.
		 */
		private DateBounds(Boolean upperBound, Date boundDate) {
			Calendar c = Calendar.getInstance();
			c.setTime(boundDate);
			this.year = c.get(Calendar.YEAR);
			this.day = c.get(Calendar.DAY_OF_MONTH);
			this.month = c.get(Calendar.MONTH);
			
			// Starts from now and copies only day, month and year, so every other field comes from
			// the current moment.
			this.boundCalendar = Calendar.getInstance();
			boundCalendar.set(Calendar.DAY_OF_MONTH, day);
			boundCalendar.set(Calendar.MONTH, month);
			boundCalendar.set(Calendar.YEAR, year);
			
			if (upperBound != null) {
				if (upperBound) {
					boundCalendar.set(Calendar.HOUR_OF_DAY, 23);
					boundCalendar.set(Calendar.MINUTE, 59);
					boundCalendar.set(Calendar.SECOND, 59);
					boundCalendar.set(Calendar.MILLISECOND, 999);
				} else {
					boundCalendar.set(Calendar.HOUR_OF_DAY, 0);
					boundCalendar.set(Calendar.MINUTE, 0);
					boundCalendar.set(Calendar.SECOND, 0);
					boundCalendar.set(Calendar.MILLISECOND, 0);
				}
			}
		}
	}
	
	public static class DateRangeLimiter implements DatePicker.a_2 {
		private DateBounds minBound;
		private DateBounds maxBound;
		
		public DateRangeLimiter(DateBounds min, DateBounds max) {
			this.minBound = min;
			this.maxBound = max;
		}
		
		@Override
		public void a(DatePicker picker, int year, int month, int day) {
			Calendar calendarDate = Calendar.getInstance();
			calendarDate.set(Calendar.DAY_OF_MONTH, day);
			calendarDate.set(Calendar.MONTH, month);
			calendarDate.set(Calendar.YEAR, year);
			
			if (calendarDate.before(minBound.boundCalendar)) {
				picker.a(minBound.year, minBound.month, minBound.day, this);
			} else if (calendarDate.after(maxBound.boundCalendar)) {
				picker.a(maxBound.year, maxBound.month, maxBound.day, this);
			} else {
				picker.a(year, month, day, this);
			}
		}
	}

	DateSelectionListener listener2;
	DatePicker datePicker;
	/**
	 * Text shown instead of the formatted date while the selected day is today; null turns this
	 * off.
	 */
	private String defaultLabel = null;
	
	public DateEditPickerWDefaultLabel(Context context) {
		super(context);
		
		initAttributes(null);
	}
	
	public DateEditPickerWDefaultLabel(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initAttributes(attrs);
	}
	
	public DateEditPickerWDefaultLabel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		initAttributes(attrs);
	}
	
	/**
	 * Same rule as the parent's dialog title: weekday name by DAY_OF_WEEK minus one, then
	 * dateFormat. It needs dateFormat to be non-null, and the parent sets it only outside edit
	 * mode.
	 */
	String formatCalendar(Calendar calendar) {
		return (this.prependDayOfWeek ?
			getContext().getResources().getStringArray(R.array.weekdays)[calendar.get(Calendar.DAY_OF_WEEK)-1]
				+ ", " : "")
		+ this.dateFormat.format(calendar.getTime());
	}

	/**
	 * Runs after the parent constructor. Java assigns this class's fields only after super
	 * returns, so defaultLabel is still null during the parent's setup and the closing updateText
	 * call here applies the label. A resource reference is preferred over a literal string.
	 */
	private void initAttributes(AttributeSet attrs) {
		if (attrs != null) {
			// Read passed values
			int titleID = attrs.getAttributeResourceValue(null, "defaultLabel", -1);
			if(titleID != -1) {
				defaultLabel = getContext().getText(titleID).toString();
			} else {
				String title = attrs.getAttributeValue(null, "defaultLabel");
				if (title != null) defaultLabel = title;
			}
		}
		
		updateText();
	}
	
	public final void setListener(DateSelectionListener listener) {
		this.listener2 = listener;
	}
	
	/**
	 * Updates the text on the edit control
	 */
	@Override
	protected final void updateText() {
		// Today is matched by the local day of month, month and year from Date's getters; the time
		// of day does not matter.
		if (defaultLabel != null) {
			Date now = new java.util.Date();
			if (now.getDate() == getSelectedDate().getDate() &&
				now.getMonth() == getSelectedDate().getMonth() &&
				now.getYear() == getSelectedDate().getYear()) {
				this.setText(defaultLabel);
				return;
			}
		}
		
		super.updateText();
	}
	
	/**
	 * Shows the date picker dialog displaying the currently set date
	 */
	@Override
	public final void showDialog() {
        if (this.dialog == null) {
			DateBounds initialDate = new DateBounds(null, this.date);
			DateBounds minDate;
			// A null minimum becomes today's day and month in 1970 at the start of the day; a null
			// maximum becomes the same day in 2099 at the end of the day.
			if (this.minDate == null) {
				Calendar calendar = Calendar.getInstance();
				calendar.set(Calendar.YEAR, 1970);
				minDate = new DateBounds(false, calendar.getTime());
			} else {
				minDate = new DateBounds(false, this.minDate);
			}
			DateBounds maxDate;
			if (this.maxDate == null) {
				Calendar calendar = Calendar.getInstance();
				calendar.set(Calendar.YEAR, 2099);
				maxDate = new DateBounds(true, calendar.getTime());
			} else {
				maxDate = new DateBounds(true, this.maxDate);
			}
	
			eu.inmite.android.lib.dialogs.f.a_2 builder = new eu.inmite.android.lib.dialogs.f.a_2(getContext());

			String dowLabel = "";
			// This is the weekday of initialDate.
			int dow = initialDate.boundCalendar.get(Calendar.DAY_OF_WEEK);
			switch (dow) {
				case Calendar.SUNDAY:
					dowLabel = getResources().getString(R.string.cal_sunday);
					break;
				case Calendar.MONDAY:
					dowLabel = getResources().getString(R.string.cal_monday);
					break;
				case Calendar.TUESDAY:
					dowLabel = getResources().getString(R.string.cal_tuesday);
					break;
				case Calendar.WEDNESDAY:
					dowLabel = getResources().getString(R.string.cal_wendnesday);
					break;
				case Calendar.THURSDAY:
					dowLabel = getResources().getString(R.string.cal_thursday);
					break;
				case Calendar.FRIDAY:
					dowLabel = getResources().getString(R.string.cal_friday);
					break;
				case Calendar.SATURDAY:
					dowLabel = getResources().getString(R.string.cal_saturday);
					break;
			}
			// The text passed here joins the formatCalendar output and the weekday name with " -
			// ". With prependDayOfWeek on, formatCalendar also puts a weekday name in front.
			builder.a(
				this.formatCalendar(
					initialDate.boundCalendar)
					 + " - " + dowLabel);

			View v = LayoutInflater.from(getContext()).inflate(net.simonvt.datepicker.R.layout.date_picker_dialog, null);
			builder.a(v);
			this.datePicker = (DatePicker)v.findViewById(hr.telleza.android.R.id.datePicker);
			// Child views inside the picker cannot take focus.
			this.datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
			this.datePicker.a(
				initialDate.year, initialDate.month, initialDate.day,
				new LabelDateSelectionListener(this, minDate, maxDate, minDate, maxDate, builder));
			
			// Ok button
			String setLabel = getContext().getString(R.string.common_alert_ok);
			// The OK label falls back to the shared OK string when no set button label is
			// configured; the cancel button is added only for non-empty text.
			if(this.setButtonLabel != null && this.setButtonLabel.length() > 0)
				setLabel = this.setButtonLabel;
			builder.a(setLabel, new LabelPickerOkListener(this));
			// Cancel listener
			builder.a(new LabelPickerCancelListener(this));
			// Cancel button
			if(this.cancelButtonText != null && this.cancelButtonText.length() > 0)
				builder.b(this.cancelButtonText, new LabelPickerNegativeListener(this));
			
			// Cached until setDate or onSaveInstanceState in the parent clears it.
			this.dialog = builder.a();
			this.dialog.setOnDismissListener(new LabelPickerDismissListener(this));
        }
        
		this.dialogShowing = true;
        this.dialog.show();
	}
}
