/*
 * Stores the position of the tapped list item as the EditPicker's selectedIndex, clears
 * dialogShowing, refreshes the text through updateText and dismisses the dialog.
 */
package hr.telleza.android.widget;

import android.content.DialogInterface;

final class PickerChoiceListener implements DialogInterface.OnClickListener {

    final EditPicker picker;

    PickerChoiceListener(EditPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        picker.selectedIndex = which;
        picker.dialogShowing = false;
        picker.updateText();
        dialog.dismiss();

        if (picker.listener != null) {

            EditPicker.PickerListener listener = picker.listener;

        }
    }
}
