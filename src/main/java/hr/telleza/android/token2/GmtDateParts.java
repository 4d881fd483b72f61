/*
 * Splits a Date into its calendar fields read in GMT, storing them in setDate, which must run
 * before any getter. getYearOffset counts from 1900 and getMonth counts from one.
 */
package hr.telleza.android.token2;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class GmtDateParts {
	private int seconds, minutes, hours, day, month, year;

	public final int getYearOffset() {
		return year - 1900;
	}

	public final void setDate(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.setTimeZone(TimeZone.getTimeZone("GMT"));
		seconds = cal.get(13);
		minutes = cal.get(12);
		hours = cal.get(11);
		day = cal.get(5);
		month = cal.get(2);
		year = cal.get(1);
	}

	public final int getMonth() {
		return month + 1;
	}

	public final int getDay() {
		return day;
	}

	public final int getHour() {
		return hours;
	}

	public final int getTimeCode() {
		// The seconds into the hour, divided by 36, give a code from 0 to 99. For example, 30:00
		// gives 1800 / 36 = 50.
		return ((60 * minutes) + seconds) / 36;
	}
}
