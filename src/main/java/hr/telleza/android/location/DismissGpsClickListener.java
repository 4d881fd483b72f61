package hr.telleza.android.location;

import android.content.DialogInterface;

/**
 * Dialog button of the map screen that only cancels the dialog.
 */
final class DismissGpsClickListener implements DialogInterface.OnClickListener {
	final FragmentLoadMapView owner;

	DismissGpsClickListener(FragmentLoadMapView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
