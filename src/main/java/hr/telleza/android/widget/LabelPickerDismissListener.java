/*
 * Clears dialogShowing on every dismissal; unlike the cancel and negative listeners, it leaves
 * label.dialog set.
 */
package hr.telleza.android.widget;

import android.content.DialogInterface;

final class LabelPickerDismissListener implements DialogInterface.OnDismissListener {

    final DateEditPickerWDefaultLabel label;

    LabelPickerDismissListener(DateEditPickerWDefaultLabel label) {
        this.label = label;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        label.dialogShowing = false;
    }
}
