/*
 * Entry fragment for the map: on creation it checks Google Play services and, on success (status
 * 0), swaps in FragmentLoadMapView; otherwise it shows the services' own error dialog wrapped in
 * an ErrorDialog fragment.
 */
package hr.telleza.android.location;

import android.app.Dialog;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.android.gms.common.GooglePlayServicesUtil;

import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.utils.ErrorDialog;
import hr.telleza.android.utils.FragmentFactory;

public class FragmentMapView extends SherlockFragment
{
  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    int i = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
    if (i == 0)
    {
      getActivity().getSupportFragmentManager().beginTransaction()
        .replace(R.id.container_menu, FragmentFactory.getInstance().createFragment(FragmentLoadMapView.class, (Bundle)null)).commit();
    }
    else
    {
      // Request code 0 is passed, and the dialog is made non-cancelable so the user has to act on
      // it.
      Dialog localDialog = GooglePlayServicesUtil.getErrorDialog(i, getActivity(), 0);
      localDialog.setCancelable(false);
      ErrorDialog localErrorDialog = (ErrorDialog)FragmentFactory.getInstance().createFragment(ErrorDialog.class, (Bundle)null);
      localErrorDialog.setDialog(localDialog);
      localErrorDialog.show(getActivity().getSupportFragmentManager(), "ErrorDialog");
    }
  }
}
