/*
 * Dialog button handler that starts the system location source settings screen from the owning
 * list fragment's activity.
 */
package hr.telleza.android.location;

import android.content.DialogInterface;
import android.content.Intent;

final class LocationSettingsClickListener
  implements DialogInterface.OnClickListener
{
  final FragmentListLocation owner;

  LocationSettingsClickListener(FragmentListLocation paramFragmentListLocation)
  {
    this.owner = paramFragmentListLocation;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    Intent localIntent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
    this.owner.getActivity().startActivity(localIntent);
  }
}
