/*
 * Clears the picker's dialogShowing flag on every dismissal, so the flag drops whether the dialog
 * closed by a button, by cancel or from code.
 */
package hr.telleza.android.widget;

import android.content.DialogInterface;

final class DatePickerDismissListener implements DialogInterface.OnDismissListener {

    final DateEditPicker picker;

    DatePickerDismissListener(DateEditPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        picker.dialogShowing = false;
    }

}
