/*
 * Intercepts each edit to an AmountEdit and rebuilds the amount itself instead of inserting the
 * typed text. It updates the edit's long value through setValue or setValueText, calls formatText,
 * and returns "" so the raw input is discarded. While edit.updating is set the filter returns
 * null, so edits made then are kept as typed.
 */
package hr.telleza.android.widget;

import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;

import hr.telleza.android.AppConstants;

final class AmountFilter implements InputFilter {

    final AmountEdit edit;

    AmountFilter(AmountEdit edit) {
        this.edit = edit;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        if (AppConstants.MOCK_SERVER) {
            Log.d("AMOUNT_EDIT", "filter");
        }

        if (!edit.updating) {
            String sub = source.subSequence(start, end).toString();
            try {
                if (edit.changed) {
                    //1.
                    double d = edit.parseAmount(sub);

                    // Input whose scaled value would exceed Long.MAX_VALUE is dropped instead of
                    // wrapping when it is cast to long.
                    if ((d * edit.scale) > 9223372036854775807D)
                        return "";

                    // The parsed amount is multiplied by divisor and truncated to long before
                    // storing.
                    double val = d * edit.divisor;
                    edit.setValue((long) val);

                } else {

                    //2. -deleting digit
                    if (source.length() == 0 && start == 0 && end == 0 && dend > dstart) {

                        String dtxt = edit.getText().toString();
                        edit.setValueText("" + dtxt.subSequence(0, dstart) + dtxt.subSequence(dend, dtxt.length()));
                        return "";
                    }

                    //2. -new digit
                    double d = Double.parseDouble(sub);
                    if ((((double) edit.value * 10D + (double) ((long) d)) > 9223372036854775807D)
                    ) {
                        return "";
                    }

                    edit.setValue(((long) d) + edit.value * 10L);    //-entire old number(zeros included) + new digit
                }

            } catch (NumberFormatException e) {
                return "";
            }
            edit.formatText();
            return "";
        }
        return null;
    }
}
