/*
 * Dialog button handler whose only action is to cancel the dialog it is attached to, which also
 * fires any cancel listener set on that dialog.
 */
package hr.telleza.android.location;

import android.content.DialogInterface;

final class CancelClickListener
  implements DialogInterface.OnClickListener
{
  final FragmentListLocation owner;

  CancelClickListener(FragmentListLocation paramFragmentListLocation)
  {
    this.owner = paramFragmentListLocation;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.cancel();
  }
}
