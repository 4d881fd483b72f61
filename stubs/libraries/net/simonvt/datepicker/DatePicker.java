// Stand-in for the simonvt backport of the date picker widget (net.simonvt.datepicker.DatePicker):
// holds a date, shows it in the platform date picker and reports changes to its listener.
package net.simonvt.datepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DatePicker extends FrameLayout {

	/** Told when the user changes the date. */
	public interface a_2 {
		void a(DatePicker view, int year, int month, int day);
	}

	private final android.widget.DatePicker picker;
	private int year;
	private int month;
	private int day;
	private a_2 listener;

	public DatePicker(Context context) {
		this(context, null);
	}

	public DatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		picker = new android.widget.DatePicker(context);
		addView(picker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		year = picker.getYear();
		month = picker.getMonth();
		day = picker.getDayOfMonth();
	}

	/** Sets the date (month 0-based) and the listener, without telling the listener. */
	public void a(int year, int month, int day, a_2 listener) {
		this.year = year;
		this.month = month;
		this.day = day;
		this.listener = listener;
		picker.init(year, month, day, new android.widget.DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(android.widget.DatePicker view, int y, int m, int d) {
				DatePicker.this.year = y;
				DatePicker.this.month = m;
				DatePicker.this.day = d;
				if (DatePicker.this.listener != null)
					DatePicker.this.listener.a(DatePicker.this, y, m, d);
			}
		});
	}

	public int b() {
		return year;
	}

	/** The month, 0-based. */
	public int c() {
		return month;
	}

	public int d() {
		return day;
	}
}
