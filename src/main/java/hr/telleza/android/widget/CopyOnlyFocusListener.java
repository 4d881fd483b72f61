/*
 * Hides the soft keyboard whenever the CopyOnlyEditText gains focus, asking the InputMethodManager
 * to hide input for the field's window when an input method is active; losing focus does nothing.
 */
package hr.telleza.android.widget;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class CopyOnlyFocusListener implements View.OnFocusChangeListener {

    final CopyOnlyEditText text;

    CopyOnlyFocusListener(CopyOnlyEditText text) {
        this.text = text;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            InputMethodManager imm = (InputMethodManager) text.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive())
                imm.hideSoftInputFromWindow(text.getWindowToken(), 0);
        }

    }
}
