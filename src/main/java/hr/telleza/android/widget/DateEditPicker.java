/*
 * Turns a text field into a read-only display of a date that the user picks in a dialog, with an
 * optional minimum and maximum date. The constructors read labels and options from layout
 * attributes, and updateText writes the selected date into the field. showDialog builds a
 * RangeDatePickerDialog on its first call and reuses it on later calls, applying the current range
 * and date again each time. setDate and setMaxDate clamp the stored date into the range, and
 * setDate drops the cached dialog so that the next showDialog rebuilds it. On save,
 * DatePickerStateSaved keeps the selected date and any open dialog is dismissed.
 */
package hr.telleza.android.widget;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.DatePicker;

import hr.telleza.android.R;
import hr.telleza.android.parcel.ParcelUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * EditText that handles attached date picker dialog
 */
public class DateEditPicker extends FontEditText {
	/**
	 * Callback shape for receiving a chosen date; the public datePickerListener field holds an
	 * instance of it.
	 */
	public static interface DatePickerListener {
		void onDateSelected(Date selectedDate);
	}
	
	/**
	 * Saved view state that pairs the parent text view's state with the selected date; the parcel
	 * holds one Object array of two entries, the parent state first and the date as epoch
	 * milliseconds second.
	 */
	static class DatePickerStateSaved implements Parcelable {
		public static final Parcelable.Creator CREATOR = new DatePickerStateCreator();
		
		Parcelable superState;
		Date date;
		
		DatePickerStateSaved(Parcel source) {
			// Reads the array in the order writeToParcel wrote it: index 0 is the parent state and
			// index 1 is a Long of milliseconds.
			Object[] parcelState = (Object[])ParcelUtil.readValue(source);
			this.superState = (Parcelable)parcelState[0];
			this.date = new Date(((Long)parcelState[1]).longValue());
		}
		
		public DatePickerStateSaved(Parcelable superState, Date date) {
			this.superState = superState;
			this.date = date;
		}

		@Override
		public int describeContents() {
			return 0;
		}
 
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// date must be non-null here because getTime is called on it.
			ParcelUtil.writeValue(dest, new Object[] {this.superState, new Long(date.getTime())});
		}
	}

	/**
	 * Cached dialog; null means the next showDialog builds a new one, and setDate and
	 * onSaveInstanceState force that by clearing it.
	 */
	protected Dialog dialog = null;
	/**
	 * Set true by showDialog and false when onSaveInstanceState dismisses the dialog.
	 */
	protected boolean dialogShowing = false;
	
	/**
	 * Starts as the current moment, so a new field shows today until setDate is called.
	 */
	protected Date date = new Date();
	/**
	 * Optional bounds; null means no limit on that side, and setMaxDate keeps minDate no later
	 * than maxDate.
	 */
	protected Date minDate = null;
	protected Date maxDate = null;

	protected boolean prependDayOfWeek = false;
	
	protected SimpleDateFormat dateFormat;
	protected String dialogTitle;
	protected String setButtonLabel;
	protected String cancelButtonText;
	
	public DatePickerListener datePickerListener;
	
	public DateEditPicker(Context context) {
		super(context);
		initAttributes(null);
	}
	
	public DateEditPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(attrs);
	}

	public DateEditPicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(attrs);
	}

	/**
	 * Each constructor routes here, and the whole setup is skipped in the layout editor preview.
	 * Attributes are read in two passes: styled attributes first, then unnamespaced raw attributes
	 * on the same tag, so the raw values win. For each label a resource reference is preferred
	 * over a literal string.
	 */
	private void initAttributes(AttributeSet attrs) {
		if(!isInEditMode()) {
			// Don't allow editing the text value directly (use date picker instead)
			setInputType(InputType.TYPE_NULL);
			setLongClickable(false);
			setCursorVisible(false);
			
			// Two-digit day and month and a four-digit year, separated by dots.
			this.dateFormat = new SimpleDateFormat("dd.MM.yyyy");
			this.updateText();
			disableSoftInput();
			
			this.setOnTouchListener(new DatePickerTouchListener(this));
			this.setOnClickListener(new DatePickerClickListener(this));
			this.setOnFocusChangeListener(new DatePickerFocusListener(this));
			
			if(attrs != null) {
				// Read from style definition
				TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.DateEditPicker);
				String t = a.getString(R.styleable.DefaultPicker_dialogTitle);
				if(t != null) this.dialogTitle = t;
				String f = a.getString(R.styleable.DateEditPicker_setButtonText);
				if(f != null) this.setButtonLabel = f;
				String c = a.getString(R.styleable.DateEditPicker_cancelButtonText);
				if(c != null) this.cancelButtonText = c;
				String pr = a.getString(R.styleable.DateEditPicker_prependDayOfWeek);
				// Boolean.parseBoolean gives true only for "true" in any letter case, so any other
				// value turns the option off.
				if(pr != null) this.prependDayOfWeek = Boolean.parseBoolean(pr);
				a.recycle();
				
				// Read passed values (these will override style)
				int titleID = attrs.getAttributeResourceValue(null, "dialogTitle", -1);
				if(titleID != -1)
					this.dialogTitle = getContext().getText(titleID).toString();
				else {
					String title = attrs.getAttributeValue(null, "dialogTitle");
					if(title != null) this.dialogTitle = title;
				}
				int setButtonID = attrs.getAttributeResourceValue(null, "setButtonText", -1);
				if(setButtonID != -1)
					this.setButtonLabel = getContext().getText(setButtonID).toString();
				else {
					String setButtonText = attrs.getAttributeValue(null, "setButtonText");
					if(setButtonText != null) this.setButtonLabel = setButtonText;
				}
				int cancelButtonID = attrs.getAttributeResourceValue(null, "cancelButtonText", -1);
				if(cancelButtonID != -1)
					this.cancelButtonText = getContext().getText(cancelButtonID).toString();
				else {
					String cancelButtonText = attrs.getAttributeValue(null, "cancelButtonText");
					if(cancelButtonText != null) this.cancelButtonText = cancelButtonText;
				}
				String prep = attrs.getAttributeValue(null, "prependDayOfWeek");
				if(prep != null) this.prependDayOfWeek = Boolean.parseBoolean(prep);
			}
			this.updateText();
		}
	}
	
	/**
	 * Returns selected date as string using supplied date format
	 * @param dateFormat Date format to use
	 */
	public final String formatDate(String dateFormat) {
		// Builds a new formatter on each call; an invalid pattern makes the SimpleDateFormat
		// constructor throw IllegalArgumentException.
		SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
		return formatter.format(this.date);
	}

	/**
	 * Returns currently selected date
	 */
	public final Date getDate() {
		return this.date;
	}
	
	/**
	 * Sets the maximum date for selection
	 * @param maxDate New maximum date (can be null)
	 */
	public final void setMaxDate(Date maxDate) {
		// Clamping only moves values down: a selected date later than the new maximum becomes the
		// maximum, and a minimum later than it is pulled down to it. A null argument only removes
		// the upper limit. The cached dialog is not touched here; showDialog applies the new range
		// when it reuses the dialog.
		this.maxDate = maxDate;
		
		if(this.maxDate != null) {
			if(this.date.after(this.maxDate)) {
				// Stores the same Date object as maxDate, not a copy.
				this.date = this.maxDate;
				this.updateText();
			}
			if(this.minDate != null && this.minDate.after(this.maxDate))
				this.minDate = this.maxDate;
		}
	}

	/**
	 * Returns selected date
	 */
	public final Date getSelectedDate() {
		return this.date;
	}
	
	/**
	 * Sets the selected date
	 * @param date Date to select
	 */
	public final void setDate(Date date) {
		// A null argument is ignored and the previous date stays. The minimum is checked before
		// the maximum, so a date below minDate becomes minDate even when maxDate is also set.
		if(date != null) {
			if(this.minDate != null && date.before(this.minDate))
				this.date = minDate;
			else if(this.maxDate != null && date.after(this.maxDate))
				this.date = maxDate;
			else this.date = date;
			this.updateText();
			// Dropping the dialog makes the next showDialog build one that starts from the new
			// date.
			this.dialog = null;
		}
	}
	
	/**
	 * Updates the text on the edit control
	 */
	protected void updateText() {
		// With no format set, the text comes from Date.toString; with a null date the text is left
		// as it is.
		if(this.date != null)
			this.setText(
				(this.dateFormat == null)
				? this.date.toString()
				: this.dateFormat.format(this.date));
	}
	
	/**
	 * Shows the date picker dialog displaying the currently set date
	 */
	public void showDialog() {
		if(this.dialog == null) {
			if(Boolean.TRUE) {
				// Use range supporting dialog
				Calendar calDate = Calendar.getInstance();
				// Calendar.MONTH is zero-based, as DatePickerDialog expects, so January is passed
				// as 0.
				calDate.setTime(this.date);
				DatePickerDialog.OnDateSetListener l = new DatePickerDateSetListener(this);
				// Custom positive and negative buttons are added below only for non-empty labels;
				// otherwise the dialog keeps the buttons that DatePickerDialog provides.
				RangeDatePickerDialog dialog = new RangeDatePickerDialog(this.getContext(), l,
					calDate.get(Calendar.YEAR),
					calDate.get(Calendar.MONTH),
					calDate.get(Calendar.DAY_OF_MONTH),
					this.minDate, this.maxDate, this.dialogTitle, this.dateFormat);
				
				// Set Ok button listener
				if(this.setButtonLabel != null && this.setButtonLabel.length() > 0)
					dialog.setButton(Dialog.BUTTON_POSITIVE, this.setButtonLabel,
						new DatePickerConfirmListener(this, dialog));
				// Set cancel listener
				dialog.setOnCancelListener(new DatePickerCancelListener(this));
				// Set cancel button listener
				if(this.cancelButtonText != null && this.cancelButtonText.length() > 0)
					dialog.setButton(Dialog.BUTTON_NEGATIVE, this.cancelButtonText,
						new DatePickerNegativeListener(this));
				// Set on dismiss listener
				dialog.setOnDismissListener(new DatePickerDismissListener(this));
				this.dialog = dialog;
			}
		} else {
			// We have a reference to this dialog, update selected date
			if(this.dialog instanceof RangeDatePickerDialog) {
				// Update range and selected date
				((RangeDatePickerDialog)this.dialog).setRange(this.minDate, this.maxDate);
				// A reused dialog first gets any bounds set since it was built, then moves to the
				// current date.
				Calendar c = Calendar.getInstance();
				c.setTime(this.date);
				((RangeDatePickerDialog)this.dialog).updateDate(
					c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
			}
		}
		// The dialog is non-null on both paths at this point.
		this.dialogShowing = true;
		this.dialog.show();
	}

	@Override
 	public void onRestoreInstanceState(Parcelable state) {
		// States not produced by onSaveInstanceState go straight to the parent.
		if(!(state instanceof DatePickerStateSaved)) {
			// Call superclass restore
			super.onRestoreInstanceState(state);
		} else {
			DatePickerStateSaved savedState = (DatePickerStateSaved)state;
			// Restores the date without clamping it to the bounds and without calling updateText.
			this.date = savedState.date;
			super.onRestoreInstanceState(savedState.superState);
		}
	}

	@Override
 	public Parcelable onSaveInstanceState() {
		// Make sure dialog is dismissed
		if(this.dialog != null) {
			// The dialog is closed and dropped instead of saved, so a later showDialog builds a
			// new one.
			this.dialog.dismiss();
			this.dialog = null;
			this.dialogShowing = false;
		}
		// Call superclass save
		return new DatePickerStateSaved(super.onSaveInstanceState(), this.date);
	}
	
	/**
	 * Date dialog that keeps the selection inside an optional range of whole days. Its title is
	 * either a fixed text or the current date. As an inner class it reads prependDayOfWeek from
	 * the enclosing view.
	 */
	final class RangeDatePickerDialog extends DatePickerDialog {
		private Calendar minCalendar = null;
		private Calendar maxCalendar = null;
		/**
		 * Last accepted date with a zero-based month; it is updated on every change, clamped ones
		 * included.
		 */
		private int year;
		private int month;
		private int day;
		private CharSequence title = null;
		private SimpleDateFormat dateFormat = null;

		public final int getYear() {
			return this.year;
		}

		public final int getMonth() {
			return this.month;
		}

		public final int getDay() {
			return this.day;
		}
		
		public RangeDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth,
			Date minDate, Date maxDate, CharSequence title, SimpleDateFormat dateFormat) {
			// When a title is given it is used on every change and dateFormat may stay null,
			// because updateTitle formats only when there is no title. With neither a title nor a
			// format, the dotted day.month.year pattern is used.
			super(context, callBack, year, monthOfYear, dayOfMonth);
			
			// Set date range
			this.setRange(minDate, maxDate);
			// Set title
			if(title != null) this.title = title;
			// Set date format
			if(dateFormat != null) this.dateFormat = dateFormat;
			else if(title == null) this.dateFormat = new SimpleDateFormat("dd.MM.yyyy");
			
			// Update title
			this.updateTitle(null, false, year, monthOfYear, dayOfMonth);
		}

		@Override
		public final void onDateChanged(DatePicker view, int newYear, int newMonth, int newDay) {
			// The new calendar is at midnight of the picked day, and against the bounds from
			// setRange both edge days are accepted. Midnight of the minimum day is not before the
			// minimum's midnight, and midnight of the maximum day is before the maximum's
			// 23:59:59.999. A pick outside the range moves the spinner back to the bound.
			Calendar date = new GregorianCalendar(newYear, newMonth, newDay);
			
			// Check if date is in range
			if(this.minCalendar != null && date.before(this.minCalendar)) {
				// Update to minimum
				this.updateTitle(view, true,
					this.minCalendar.get(Calendar.YEAR),
					this.minCalendar.get(Calendar.MONTH),
					this.minCalendar.get(Calendar.DAY_OF_MONTH));
			} else if(this.maxCalendar != null && date.after(this.maxCalendar)) {
				// Update to maximum
				this.updateTitle(view, true,
					this.maxCalendar.get(Calendar.YEAR),
					this.maxCalendar.get(Calendar.MONTH),
					this.maxCalendar.get(Calendar.DAY_OF_MONTH));
			} else {
				// Update title
				this.updateTitle(view, false, newYear, newMonth, newDay);
			}
		}

		/**
		 * updateView is true only when clamping, so the picker moves only when the picked day was
		 * rejected; the constructor passes a null view to skip that step.
		 */
		private void updateTitle(DatePicker view, boolean updateView,
			int newYear, int newMonth, int newDay) {
			if(view != null && updateView)
				view.updateDate(newYear, newMonth, newDay);
			this.year = newYear;
			this.month = newMonth;
			this.day = newDay;
			// Set title
			if(this.title != null) this.setTitle(this.title);
			else {
				// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one gives
				// an index from 0 to 6 into the weekdays array; Wednesday (4) reads index 3.
				Calendar calendar = new GregorianCalendar(newYear, newMonth, newDay);
				this.setTitle(
					(prependDayOfWeek ?
						DateEditPicker.this.getContext().getResources().getStringArray(R.array.weekdays)[calendar.get(Calendar.DAY_OF_WEEK)-1]
							+ ", " : "")
					+ this.dateFormat.format(calendar.getTime()));
			}
		}

		public final void setRange(Date minDate, Date maxDate) {
			// A null bound clears the previously set calendar.
			this.maxCalendar = null;
			this.minCalendar = null;
			// Bounds are widened to whole days, the maximum to the last millisecond of its day and
			// the minimum to the first, so the time of day in the passed dates has no effect.
			if(maxDate != null) {
				this.maxCalendar = Calendar.getInstance();
				this.maxCalendar.setTime(maxDate);
				this.maxCalendar.set(Calendar.HOUR_OF_DAY, 23);
				this.maxCalendar.set(Calendar.MINUTE, 59);
				this.maxCalendar.set(Calendar.SECOND, 59);
				this.maxCalendar.set(Calendar.MILLISECOND, 999);
			}
			if(minDate != null) {
				this.minCalendar = Calendar.getInstance();
				this.minCalendar.setTime(minDate);
				this.minCalendar.set(Calendar.HOUR_OF_DAY, 0);
				this.minCalendar.set(Calendar.MINUTE, 0);
				this.minCalendar.set(Calendar.SECOND, 0);
				this.minCalendar.set(Calendar.MILLISECOND, 0);
			}
		}
	}
}
