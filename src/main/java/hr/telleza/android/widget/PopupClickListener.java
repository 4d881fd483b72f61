/*
 * On click, returns at once while the SecurePINTextWPopup's popup exists and is showing; otherwise
 * it calls isSoftInputFocusApi on the widget.
 */
package hr.telleza.android.widget;

import android.view.View;

final class PopupClickListener implements View.OnClickListener {

    final SecurePINTextWPopup popup;

    PopupClickListener(SecurePINTextWPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {

        if (popup.popup != null && popup.popup.isShowing())
            return;

        popup.isSoftInputFocusApi();
    }

}
