// Stand-in for the simonvt backport's date picker dialog (net.simonvt.datepicker.d): only its date-set listener type is used.
package net.simonvt.datepicker;

public class d {

	/** Told the chosen year, month (0-based) and day. */
	public interface a_2 {
		void a(int year, int month, int day);
	}

	private d() {
	}
}
