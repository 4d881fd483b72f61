package hr.telleza.android.location;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Dialog button of the map screen that opens the system location source settings.
 */
final class EnableGpsClickListener implements DialogInterface.OnClickListener {
	final FragmentLoadMapView owner;

	EnableGpsClickListener(FragmentLoadMapView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.owner.getActivity().startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
	}
}
