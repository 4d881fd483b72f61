/*
 * Watches an AmountEdit's text and calls formatText whenever the text becomes empty, so clearing
 * the field triggers reformatting. The other two callbacks only log, and all logging happens only
 * when AppConstants.MOCK_SERVER is set.
 */
package hr.telleza.android.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import hr.telleza.android.AppConstants;

final class AmountTextWatcher implements TextWatcher {

    final AmountEdit edit;

    AmountTextWatcher(AmountEdit edit) {
        this.edit = edit;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == 0)
            edit.formatText();
        if (AppConstants.MOCK_SERVER) {
            Log.d("AMOUNT_EDIT", "TextWatcher after: " + s);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (AppConstants.MOCK_SERVER) {
            Log.d("AMOUNT_EDIT", "TextWatcher before: " + s);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (AppConstants.MOCK_SERVER) {
            Log.d("AMOUNT_EDIT", "TextWatcher on: " + s);
        }

    }

}
