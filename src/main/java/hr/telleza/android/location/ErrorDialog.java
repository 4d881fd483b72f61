/*
 * Wraps a Dialog built elsewhere in a DialogFragment; setDialog must be called before the fragment
 * is shown, otherwise onCreateDialog returns null.
 */
package hr.telleza.android.location;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class ErrorDialog extends DialogFragment {

    /**
     * The dialog to return
     */
    private Dialog dialog;

    public final void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return dialog;
    }
}
