// Stand-in for the inmite dialogs' simple dialog listener (eu.inmite.android.lib.dialogs.c).
package eu.inmite.android.lib.dialogs;

public interface c {

	/** The positive button of a SimpleDialogFragment was pressed; requestCode is the one its builder was given. */
	void a(int requestCode);
}
