/*
 * Moves focus to the next view below the EditPicker when Enter is released, and consumes that
 * release even when no such view exists; other keys and the Enter press are returned unhandled.
 */
package hr.telleza.android.widget;

import android.view.KeyEvent;
import android.view.View;

final class EnterKeyFocusMover implements View.OnKeyListener {

    final EditPicker picker;

    EnterKeyFocusMover(EditPicker picker) {
        this.picker = picker;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            View next = picker.focusSearch(View.FOCUS_DOWN);
            if (next != null)
                next.requestFocus();
            return true;
        }

        return false;
    }
}
