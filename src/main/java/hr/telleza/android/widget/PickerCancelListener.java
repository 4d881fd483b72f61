/*
 * On cancel, clears the EditPicker's dialogShowing flag and dismisses the dialog, keeping
 * selectedIndex unchanged.
 */
package hr.telleza.android.widget;

import android.content.DialogInterface;

final class PickerCancelListener implements DialogInterface.OnCancelListener {

    final EditPicker picker;

    PickerCancelListener(EditPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        picker.dialogShowing = false;
        dialog.dismiss();
    }
}
